/*
 * Logs the app in, then logs the same account in again over a second raw socket to the server's
 * socket port. The app must then show its logged-in-elsewhere dialog and remove the saved
 * password. The dialog's left button must close it and open LoginFragment.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evsaro.app.activity.LoginFragment;
import com.evsaro.app.activity.MenuActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.pririza.yszk.R;

public class LoggedInElsewhereTest extends AppTest
{
	@Test
	public void secondLoginShowsDialogDropsPasswordAndLoginAgainShowsLoginPage() throws Exception
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		try (Socket other = new Socket("127.0.0.1", sServer.getSocketPort()))
		{
			OutputStream out = other.getOutputStream();
			// The message is written in the socket protocol's form: a command name, a dollar sign,
			// a JSON body, and CRLF to end it.
			out.write("Login${\"Telephone\":\"13800138001\",\"Password\":\"zw123456\",\"SchoolID\":\"1001\"}\r\n"
					.getBytes(StandardCharsets.UTF_8));
			out.flush();
			waitFor(() -> dialog("您的账号已在其他设备登录") != null);
			Dialog dialog = dialog("您的账号已在其他设备登录");
			assertTrue(dialog.isShowing());
			assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.dialog_left_txt)).getText().toString());
			// Checked while the dialog is still up, so the password is dropped before the user
			// picks anything.
			assertFalse(menu.sharedPreferences.contains("password"));

			dialog.findViewById(R.id.dialog_leftbtn).performClick();
			assertFalse(dialog.isShowing());
			assertTrue(page(menu) instanceof LoginFragment);
		}
	}
}
