/*
 * Covers the login page. The first test tries a ten-digit phone, which is refused by a toast
 * before any request, then a wrong password, which the server refuses. It then tries the right
 * one, which must open UserFragment and save both credentials in preferences. The second test goes
 * from the login page to home and back and expects the same fragment instance, then runs its slide
 * pager on the looper clock.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.evsaro.app.activity.HomeFragment;
import com.evsaro.app.activity.LoginFragment;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.UserFragment;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest
{
	@Test
	public void badPhoneAndWrongPasswordRefusedGoodLoginSavedAndOpensUserCenter()
	{
		MenuActivity menu = openMenu(null, null);
		menu.findViewById(R.id.user).performClick();
		assertTrue(page(menu) instanceof LoginFragment);
		EditText phone = (EditText) menu.findViewById(R.id.login_input_id);
		EditText password = (EditText) menu.findViewById(R.id.login_input_password);

		// Ten digits, one short of the eleven-digit numbers used elsewhere, so the phone check
		// fails; the toast is asserted without waiting, so it is raised on the click itself.
		phone.setText("1380013800");
		password.setText("zw123456");
		menu.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

		phone.setText("13800138001");
		password.setText("zw000000");
		menu.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// The app empties the password field once the server refuses the login, and no session is
		// left on the server.
		assertEquals("", password.getText().toString());
		assertFalse(sServer.isLoggedIn("13800138001"));

		password.setText("zw123456");
		menu.findViewById(R.id.login_btn).performClick();
		// Waits for the page switch, since the success toast and the saved preferences come with
		// the server's answer.
		assertTrue(waitFor(() -> page(menu) instanceof UserFragment));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sServer.isLoggedIn("13800138001"));
		assertEquals("13800138001", menu.sharedPreferences.getString("username", ""));
		assertEquals("zw123456", menu.sharedPreferences.getString("password", ""));
	}

	@Test
	public void backOnTheLoginPageItsTwoSlidesAdvanceAsOneLoopWithEveryPageFilled()
	{
		MenuActivity menu = openMenu("1002", null, null);
		menu.findViewById(R.id.user).performClick();
		Fragment login = page(menu);
		menu.findViewById(R.id.home).performClick();
		assertTrue(page(menu) instanceof HomeFragment);
		menu.findViewById(R.id.user).performClick();
		// assertSame shows the login fragment is kept and shown again rather than built anew, so
		// its pager carries on from where it was.
		assertSame(login, page(menu));
		ViewPager slides = (ViewPager) login.getView().findViewById(R.id.gallery);
		int first = slides.getCurrentItem();
		for (int second = 0; second < 9; second++)
		{
			assertNotNull(pagerPage(slides, slides.getCurrentItem()));
			// Nine one-second steps on the looper clock; at one slide every third second the index
			// must end exactly three past where it started.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// one loop: a slide every third second
		assertEquals(first + 3, slides.getCurrentItem());
	}
}
