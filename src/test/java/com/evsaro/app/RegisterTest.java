/*
 * Covers the code-verified forms. The first test opens RegisterFragment from the menu's right
 * button and asks for a code, which turns the button into a 60-second unclickable countdown. It
 * submits a wrong code, which is refused, then the issued one, which creates the user at school
 * 1001, logs in, saves the phone and opens SetPasswordFragment. The second test reaches the same
 * form through the login page's forgotten-password link for an existing account. It then checks
 * that the set-password form refuses unequal entries and saves a matching pair on the server and
 * in preferences.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.RegisterFragment;
import com.evsaro.app.activity.SetPasswordFragment;
import com.evsaro.app.activity.UserFragment;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterTest extends AppTest
{
	@Test
	public void codeStartsCountdownWrongCodeRefusedIssuedCodeRegistersAndOpensSetPassword()
	{
		MenuActivity menu = openMenu(null, null);
		menu.findViewById(R.id.right_btn).performClick();
		assertTrue(page(menu) instanceof RegisterFragment);
		TextView getCode = (TextView) menu.findViewById(R.id.register_get_verification_code);
		((EditText) menu.findViewById(R.id.register_input_mobile)).setText("13700137000");
		getCode.performClick();
		assertTrue(waitFor(() -> "验证码已发送至13700137000".equals(ShadowToast.getTextOfLatestToast())));
		// Right after the send toast the counter still reads 60, so the countdown only moves as
		// the looper clock advances.
		assertEquals("重新发送(60)", getCode.getText().toString());
		assertFalse(getCode.isClickable());
		// 61 simulated seconds cover all 60 ticks and the one that puts back the button's text and
		// clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("点击获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		EditText code = (EditText) menu.findViewById(R.id.register_verification_code);
		// Chooses a code sure to differ from the issued one: 000000, or 111111 when 000000 was
		// issued.
		code.setText("000000".equals(sServer.lastCode("13700137000")) ? "111111" : "000000");
		menu.findViewById(R.id.register_submit).performClick();
		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		// user returns null for this phone, so the refused submit made no account.
		assertNull(sServer.user("13700137000"));

		code.setText(sServer.lastCode("13700137000"));
		menu.findViewById(R.id.register_submit).performClick();
		assertTrue(waitFor(() -> page(menu) instanceof SetPasswordFragment));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new account belongs to school 1001, the school openMenu saved.
		assertEquals("1001", sServer.user("13700137000").get("SchoolID").getAsString());
		assertTrue(sServer.isLoggedIn("13700137000"));
		assertEquals("13700137000", menu.sharedPreferences.getString("username", ""));
	}

	@Test
	public void forgottenPasswordResetByCodeThenSetTwiceAlike()
	{
		MenuActivity menu = openMenu(null, null);
		menu.findViewById(R.id.user).performClick();
		// page idles the looper so the login fragment is attached before its link is clicked.
		page(menu);
		menu.findViewById(R.id.login_forget_password).performClick();
		assertTrue(page(menu) instanceof RegisterFragment);
		((EditText) menu.findViewById(R.id.register_input_mobile)).setText("13800138003");
		menu.findViewById(R.id.register_get_verification_code).performClick();
		assertTrue(waitFor(() -> sServer.lastCode("13800138003") != null));
		((EditText) menu.findViewById(R.id.register_verification_code)).setText(sServer.lastCode("13800138003"));
		menu.findViewById(R.id.register_submit).performClick();
		assertTrue(waitFor(() -> page(menu) instanceof SetPasswordFragment));

		EditText password = (EditText) menu.findViewById(R.id.set_password_input_password);
		EditText again = (EditText) menu.findViewById(R.id.set_password_input_password_again);
		password.setText("wf123456");
		again.setText("wf123465");
		menu.findViewById(R.id.set_password_submit).performClick();
		// Asserted without waiting: unequal entries are refused on the device before anything is
		// sent.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		again.setText("wf123456");
		menu.findViewById(R.id.set_password_submit).performClick();
		assertTrue(waitFor(() -> page(menu) instanceof UserFragment));
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wf123456", sServer.user("13800138003").get("Password").getAsString());
		assertEquals("wf123456", menu.sharedPreferences.getString("password", ""));
	}
}
