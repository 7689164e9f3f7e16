/*
 * Sends broadcasts with an int action extra straight to PushReceiver. Action 10002 must leave
 * MenuActivity running, and 10001 must finish every activity in SosoApplication.mActivityList.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.PushReceiver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RemoteCloseTest extends AppTest
{
	@Test
	public void action10001FinishesTheOpenActivities()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		// Copied so the check covers the activities open now, whatever finishing does to the list.
		List<Activity> open = new ArrayList<Activity>(SosoApplication.mActivityList);
		// The two activities openMenu launched, LoadingActivity and MenuActivity.
		assertEquals(2, open.size());
		// to the manifest's receiver, as the program registers it
		menu.sendBroadcast(new Intent(menu, PushReceiver.class).putExtra("action", 10002));
		// The broadcast is delivered through the main looper, so idle runs the receiver before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());

		menu.sendBroadcast(new Intent(menu, PushReceiver.class).putExtra("action", 10001));
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity activity : open)
		{
			assertTrue(activity.getLocalClassName(), activity.isFinishing());
		}
	}
}
