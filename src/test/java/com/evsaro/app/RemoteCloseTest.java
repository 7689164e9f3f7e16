package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
		List<Activity> open = new ArrayList<Activity>(SosoApplication.mActivityList);
		assertEquals(2, open.size());
		new PushReceiver().onReceive(menu, new Intent().putExtra("action", 10002));
		assertFalse(menu.isFinishing());

		new PushReceiver().onReceive(menu, new Intent().putExtra("action", 10001));
		for (Activity activity : open)
		{
			assertTrue(activity.getLocalClassName(), activity.isFinishing());
		}
	}
}
