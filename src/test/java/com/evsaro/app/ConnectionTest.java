/*
 * Checks how the app's socket session copes when the server drops it. One test has the server end
 * a logged-in session and expects the app to log in again by itself. It then clears the app's
 * logged-in flag and expects opening the user page to log in before the profile loads. The other
 * test stops the server and expects the reconnect attempts to leave no extra threads behind.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.AppContents;

import org.junit.Test;

import com.pririza.yszk.R;

public class ConnectionTest extends AppTest
{
	@Test
	public void closedSessionReconnectsAndLogsInAndLoggedOutRequestLogsInFirst()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		// kick ends the session on the server side, and the next assertion shows the server
		// forgets the login at once, so the wait after it can only pass when the app reconnects
		// and logs in on its own.
		assertTrue(sServer.kick("13800138001"));
		assertFalse(sServer.isLoggedIn("13800138001"));
		assertTrue(waitFor(() -> sServer.isLoggedIn("13800138001")));

		// With the flag false, the user page's profile request can only succeed after a fresh
		// login, so the nickname appearing and the flag turning true show that the login came
		// first.
		AppContents.getParameters().setLogined(false);
		menu.findViewById(R.id.user).performClick();
		TextView nickName = (TextView) page(menu).getView().findViewById(R.id.nick_name);
		waitFor(() -> "阿伟".equals(nickName.getText().toString()));
		assertEquals("阿伟", nickName.getText().toString());
		assertTrue(AppContents.getParameters().isLogined());
	}

	@Test
	public void failedReconnectsLeaveNoThreadsBehind() throws Exception
	{
		openMenu("13800138001", "zw123456");
		// Counted after the login has settled, so the app's normal socket threads are included and
		// the final wait passes only once the retries wind back down to that count.
		int threads = Thread.activeCount();
		sServer.stop();
		// Left null so freshServer in the next test does not call stop on this server again.
		sServer = null;
		// the app tries again and again while the server is away
		for (int i = 0; i < 40; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(waitFor(() -> Thread.activeCount() <= threads));
	}
}
