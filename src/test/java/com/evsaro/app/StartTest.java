package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.activity.SchoolSelectActivity;
import com.evsaro.app.common.AppContents;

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
}
