/*
 * Reaches ChangePasswordFragment through the user settings and submits three forms with submit: a
 * wrong old password, unequal new ones, then a good change. The first two are refused by toasts on
 * the click itself and leave the server's password as it was. The third must reach the server,
 * update the saved preference and return to UserFragment.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsaro.app.activity.ChangePasswordFragment;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.UserFragment;
import com.evsaro.app.common.AppContents;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.pririza.yszk.R;

public class PasswordChangeTest extends AppTest
{
	private static void submit(MenuActivity menu, String old, String password, String again)
	{
		((TextView) menu.findViewById(R.id.change_password_input_oldpassword)).setText(old);
		((TextView) menu.findViewById(R.id.change_password_input_password)).setText(password);
		((TextView) menu.findViewById(R.id.change_password_input_password_again)).setText(again);
		menu.findViewById(R.id.change_password_submit).performClick();
	}

	@Test
	public void wrongOldOrUnequalNewRefusedGoodChangeSaved()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		menu.findViewById(R.id.user).performClick();
		// The settings page is opened only after the profile response has arrived.
		waitFor(() -> AppContents.getParameters().getmUserInfoResponse() != null);
		page(menu).getView().findViewById(R.id.user_setting_btn).performClick();
		page(menu).getView().findViewById(R.id.user_change_password).performClick();
		assertTrue(page(menu) instanceof ChangePasswordFragment);

		submit(menu, "zw654321", "abc123", "abc123");
		// No waitFor: the old password is checked on the device, so the toast comes with the
		// click.
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		submit(menu, "zw123456", "abc123", "abc124");
		assertEquals("新密码与重复密码不一致", ShadowToast.getTextOfLatestToast());
		// After both refusals the server still holds the old password.
		assertEquals("zw123456", sServer.user("13800138001").get("Password").getAsString());

		submit(menu, "zw123456", "abc123", "abc123");
		waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", sServer.user("13800138001").get("Password").getAsString());
		// The saved preference follows the new password, so a later automatic login uses it.
		assertEquals("abc123", menu.sharedPreferences.getString("password", ""));
		assertTrue(page(menu) instanceof UserFragment);
	}
}
