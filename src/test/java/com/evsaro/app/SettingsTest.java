package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.evsaro.app.activity.LoginFragment;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.SettingFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.pririza.yszk.R;

public class SettingsTest extends AppTest
{
	private static final String UPDATE = "有新的内容需要更新\n最新版本:1.2\n当前版本:1.0";

	/** Taps the view of the page shown. */
	private static void tap(MenuActivity menu, int id)
	{
		page(menu).getView().findViewById(id).performClick();
	}

	@Test
	public void feedbackAboutVersionSchoolChangeAndExit()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		dialog(UPDATE).findViewById(R.id.dialog_rightbtn).performClick();
		menu.findViewById(R.id.setting).performClick();

		tap(menu, R.id.suggest);
		((TextView) page(menu).getView().findViewById(R.id.content)).setText("快递室晚上能开到九点吗");
		tap(menu, R.id.submit_btn);
		waitFor(() -> page(menu) instanceof SettingFragment);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		List<JsonObject> feedback = sServer.feedback();
		assertEquals(1, feedback.size());
		assertEquals("13800138001", feedback.get(0).get("Telephone").getAsString());
		assertEquals("快递室晚上能开到九点吗", feedback.get(0).get("Context").getAsString());

		tap(menu, R.id.about);
		TextView about = (TextView) page(menu).getView().findViewById(R.id.about_txt);
		waitFor(() -> about.getText().toString().contains("客服电话：400-800-1234"));
		assertTrue(about.getText().toString().startsWith("\n\n校园快递服务平台"));
		menu.findViewById(R.id.left_btn).performClick();

		tap(menu, R.id.check_new_version);
		waitFor(() -> dialog(UPDATE) != null);
		assertEquals("取消更新", ((TextView) dialog(UPDATE).findViewById(R.id.dialog_right_txt)).getText().toString());
		dialog(UPDATE).findViewById(R.id.dialog_rightbtn).performClick();

		tap(menu, R.id.school_setting);
		GridView schools = (GridView) page(menu).getView().findViewById(R.id.school_grid);
		waitFor(() -> schools.getCount() == 3);
		assertEquals("南方理工学院", rows(schools, R.id.school_name).get(1));
		schools.performItemClick(null, 2, 0);
		assertEquals("该学校没有添加服务器", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", menu.sharedPreferences.getString("schoolId", ""));
		schools.performItemClick(null, 1, 0);
		assertEquals("1002", menu.sharedPreferences.getString("schoolId", ""));
		assertFalse(menu.sharedPreferences.contains("password"));
		assertTrue(page(menu) instanceof LoginFragment);

		menu.findViewById(R.id.setting).performClick();
		tap(menu, R.id.exit);
		Dialog exit = dialog("确定要退出程序吗？");
		exit.findViewById(R.id.dialog_leftbtn).performClick();
		assertTrue(menu.isFinishing());
	}
}
