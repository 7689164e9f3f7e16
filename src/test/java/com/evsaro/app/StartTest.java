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

import java.time.Duration;

public class StartTest extends AppTest
{
	@Test
	public void firstStartAsksVersionAndOpensSchoolChoice()
	{
		LoadingActivity loading = launch(LoadingActivity.class, null);
		waitFor(() -> AppContents.getParameters().getmVersionResponse() != null);
		assertEquals(2, AppContents.getParameters().getmVersionResponse().getVersionType());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(SchoolSelectActivity.class.getName(), next.getComponent().getClassName());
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
}
