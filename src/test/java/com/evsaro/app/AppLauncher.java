package com.evsaro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.common.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.time.Duration;

import standin.SchoolServer;

/**
 * The host's part of the app's start (a phone's launcher; here Robolectric): starts LoadingActivity
 * under the manifest's SosoApplication, lets the main looper run for a bounded time, follows the
 * activities the app starts and prints each screen it reaches. Uses the stand-in server at the
 * build's soso.server address, or starts one in-process when none is running.
 * Run on demand only: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	@Test
	public void start() throws Exception
	{
		Uri server = Uri.parse(Setting.SERVER1_URL);
		// Any failure to connect here, whether refused or an unknown host, starts a server
		// in-process on the same port instead.
		try (Socket socket = new Socket(server.getHost(), server.getPort()))
		{
			System.out.println("stand-in server: " + Setting.SERVER1_URL);
		} catch (Exception e)
		{
			SchoolServer.start(server.getPort(), 0);
			System.out.println("stand-in server started in-process: " + Setting.SERVER1_URL);
		}
		Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		String shown = "";
		// Each round idles the main looper for 100 ms of its clock, so 300 rounds give the app 30
		// s of looper time.
		for (int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives the app's own threads and socket replies time to post to the
			// looper, since idleFor only advances Robolectric's clock.
			Thread.sleep(20);
			// Each round follows only the newest started activity, and the one it replaces is
			// never paused or destroyed.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
			{
				// Intents without a component are skipped, and a class that isn't an Activity
				// makes asSubclass throw ClassCastException.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
			}
			StringBuilder screen = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
			texts(activity.getWindow().getDecorView(), screen);
			for (Dialog dialog : ShadowDialog.getShownDialogs())
			{
				if (dialog.isShowing())
				{
					screen.append("\n  dialog:");
					texts(dialog.getWindow().getDecorView(), screen);
				}
			}
			// The latest toast stays reported until another replaces it, so it appears in every
			// later screen.
			if (ShadowToast.getTextOfLatestToast() != null)
			{
				screen.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
			}
			// A line prints only when the screen changes, so a return to an earlier screen prints
			// it again.
			if (!screen.toString().equals(shown))
			{
				shown = screen.toString();
				System.out.println(shown);
			}
		}
	}

	/** Appends the texts of the shown TextViews (buttons and entries too) under view. */
	private static void texts(View view, StringBuilder screen)
	{
		// isShown also checks ancestors, so a hidden parent hides its whole subtree.
		if (!view.isShown())
		{
			return;
		}
		// Empty texts are left out, and texts are appended depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			screen.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				texts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
