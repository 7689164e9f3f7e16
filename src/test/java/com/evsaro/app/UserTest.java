package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.UserFragment;
import com.evsaro.app.activity.UserSettingFragment;
import com.evsaro.app.data.GetUserInfoResponse;
import com.evsaro.app.db.UserInfoDao;
import com.google.gson.JsonObject;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class UserTest extends AppTest
{
	/** Logs in, opens the user center and waits until it shows the stand-in's score. */
	private MenuActivity openUserCenter(String phone, String password, String score)
	{
		MenuActivity menu = openMenu(phone, password);
		menu.findViewById(R.id.user).performClick();
		assertTrue(page(menu) instanceof UserFragment);
		assertTrue(waitFor(() -> score.equals(text(menu, R.id.scroe_txt))));
		return menu;
	}

	private static String text(MenuActivity menu, int id)
	{
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void userCenterShowsUserAndDailySignInAddsOnePoint()
	{
		MenuActivity menu = openUserCenter("13800138001", "zw123456", "12");
		assertEquals("阿伟", text(menu, R.id.nick_name));
		assertEquals("13800138001", text(menu, R.id.phone_number));
		assertEquals("签到", text(menu, R.id.sign_btn));
		menu.findViewById(R.id.sign_btn).performClick();
		assertTrue(waitFor(() -> "签到成功，积分+1".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("已签到", text(menu, R.id.sign_btn));
		assertFalse(menu.findViewById(R.id.sign_btn).isClickable());
		assertEquals("13", text(menu, R.id.scroe_txt));
		assertEquals(13, sServer.user("13800138001").get("Score").getAsInt());
		assertEquals(LocalDate.now().toString(), sServer.user("13800138001").get("SignDate").getAsString());
	}

	@Test
	public void signedInTodayElsewhereCannotSignAgain()
	{
		MenuActivity menu = openUserCenter("13800138002", "ln654321", "30");
		assertTrue(waitFor(() -> "已签到".equals(text(menu, R.id.sign_btn))));
		assertFalse(menu.findViewById(R.id.sign_btn).isClickable());
	}

	@Test
	public void accountSettingsRefuseNonChineseNameAndSaveGoodValues() throws Exception
	{
		MenuActivity menu = openUserCenter("13800138001", "zw123456", "12");
		menu.findViewById(R.id.user_setting_btn).performClick();
		assertTrue(page(menu) instanceof UserSettingFragment);
		assertEquals("张伟", text(menu, R.id.user_name_edit));
		((EditText) menu.findViewById(R.id.user_name_edit)).setText("张Wei");
		menu.findViewById(R.id.submit_btn).performClick();
		assertEquals("真实姓名只能输入中文", ShadowToast.getTextOfLatestToast());

		((EditText) menu.findViewById(R.id.user_name_edit)).setText("王伟");
		((EditText) menu.findViewById(R.id.user_nick_edit)).setText("小王");
		((EditText) menu.findViewById(R.id.user_address_edit)).setText("东华大学9号楼101");
		((EditText) menu.findViewById(R.id.user_shortnum_edit)).setText("669999");
		menu.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(() -> page(menu) instanceof UserFragment));
		assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject user = sServer.user("13800138001");
		assertEquals("王伟 小王 东华大学9号楼101 669999", user.get("Name").getAsString() + " " + user.get("NickName").getAsString()
				+ " " + user.get("Address").getAsString() + " " + user.get("ShortTelePhone").getAsString());
		GetUserInfoResponse row = new UserInfoDao(menu.getHelper()).getUserInfo("13800138001", "1001").get(0);
		assertEquals("王伟 小王 东华大学9号楼101 669999", row.getName() + " " + row.getNickName() + " " + row.getAddress() + " " + row.getShortTelePhone());
	}
}
