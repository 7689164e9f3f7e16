package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evsaro.app.activity.HomeFragment;
import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.SchoolSelectActivity;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.db.ShufflingFigureDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTest
{
	@Test
	public void firstStartWithoutServerOpensSchoolChoice()
	{
		sServer.stop();
		sServer = null;
		LoadingActivity loading = launch(LoadingActivity.class, null);
		ShadowActivity shadow = shadowOf(loading);
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = shadow.getNextStartedActivity()) != null;
		}));
		assertEquals(SchoolSelectActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void savedSchoolAndUserCachesSlidesLogsInAndOpensHome() throws Exception
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		assertTrue(AppContents.getParameters().isLogined());
		assertTrue(sServer.isLoggedIn("13800138001"));
		assertEquals(3, new ShufflingFigureDao(menu.getHelper()).getBySchoolId().size());
		assertTrue(page(menu) instanceof HomeFragment);
		assertEquals(0, menu.mCurrentIndex);
	}

	@Test
	public void savedSchoolTheServerNoLongerHasStillOpensHome() throws Exception
	{
		// the slide service answers an error object, not a list
		MenuActivity menu = openMenu("1009", null, null);
		assertTrue(page(menu) instanceof HomeFragment);
		assertTrue(waitFor(() -> "该学校没有轮播图".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, new ShufflingFigureDao(menu.getHelper()).getBySchoolId().size());
	}
}
