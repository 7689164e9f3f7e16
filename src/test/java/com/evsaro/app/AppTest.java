package com.evsaro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.pririza.yszk.R;

import standin.SchoolServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server (stubs/standin) for each test.
 * The app's HTTP address is the build's soso.server setting, on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Static so each test's setup can stop the previous test's server before binding the same port
	 * again.
	 */
	protected static SchoolServer sServer;
	/**
	 * Kept in launch order so that closeApp can destroy the activities in reverse.
	 */
	private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

	@Before
	public void freshServer() throws Exception
	{
		// the app's static state lives on in this JVM from one test's Application to the next
		SosoApplication.mIsFirstLoad = true;
		// Activities from the previous test would otherwise still be listed here.
		SosoApplication.mActivityList.clear();
		SosoApplication.mMenuActivity = null;
		// Stopping first frees the port that the new server binds.
		if (sServer != null)
		{
			sServer.stop();
		}
		// the port of the address that the build gives the app (soso.server)
		sServer = SchoolServer.start(Uri.parse(Setting.SERVER1_URL).getPort(), 0);
	}

	@After
	public void closeApp() throws Exception
	{
		// Newest first, as a back stack closes.
		for (int i = mControllers.size() - 1; i >= 0; i--)
		{
			mControllers.get(i).pause().stop().destroy();
		}
		// Reconnect is switched off before close so that the closed client does not reach the next
		// test's server. Clearing the static field makes the next test's app create its own
		// client.
		if (SocketClient.getInstance() != null)
		{
			SocketClient.getInstance().mReconnect = false;
			SocketClient.getInstance().close();
			Field instance = SocketClient.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Starts an activity as the system would, and closes it after the test. */
	protected <T extends Activity> T launch(Class<T> activityClass, Intent intent)
	{
		// setup() runs create, start and resume before the activity is returned.
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		mControllers.add(controller);
		return controller.get();
	}

	/** openMenu at the stand-in's school 1001. */
	protected MenuActivity openMenu(String phone, String password)
	{
		return openMenu("1001", phone, password);
	}

	/**
	 * Starts the app as a returning user would: the school saved (with the stand-in's servers)
	 * and, when phone is not null, saved credentials. Follows LoadingActivity to MenuActivity and
	 * waits until the login has been answered.
	 */
	protected MenuActivity openMenu(String school, String phone, String password)
	{
		// Written and committed before LoadingActivity starts, so the app reads them when it is
		// created.
		SharedPreferences.Editor editor = SosoApplication.getApplication().mSharedPreferences.edit();
		editor.putString("schoolId", school);
		editor.putString("SchoolHttpDomain", sServer.getHttpUrl());
		editor.putString("SchoolSocketDomain", "127.0.0.1");
		editor.putString("SchoolSocketPort", String.valueOf(sServer.getSocketPort()));
		// With phone null, no credentials are written and the app starts logged out.
		if (phone != null)
		{
			editor.putString("username", phone);
			editor.putString("password", password);
		}
		editor.commit();
		LoadingActivity loading = launch(LoadingActivity.class, null);
		ShadowActivity shadow = shadowOf(loading);
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] next = new Intent[1];
		// If nothing is started within waitFor's bound, next[0] stays null.
		waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return launch(MenuActivity.class, next[0]);
	}

	/** The page shown in MenuActivity's fragment_container. */
	protected static Fragment page(MenuActivity menu)
	{
		// Idling runs pending fragment transactions, so the lookup sees the page a click just
		// switched to.
		shadowOf(Looper.getMainLooper()).idle();
		return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The view of a ViewPager's page index (its pages lie side by side, one pager width apart). */
	protected static View pagerPage(ViewPager pager, int index)
	{
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			// For example, with a 1080 px wide pager, page 2 sits at left 2160. Before layout the
			// width is 0, so any index matches a child at left 0. Pages that are not attached give
			// null.
			if (pager.getChildAt(i).getLeft() == index * pager.getWidth())
			{
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The texts of the view id in all the list's rows as its adapter draws them ("" where hidden). */
	protected static List<String> rows(AbsListView list, int id)
	{
		List<String> texts = new ArrayList<String>();
		// Rows are built from the adapter with no convertView, so off-screen rows count too and
		// the list's own children are left alone.
		for (int i = 0; i < list.getCount(); i++)
		{
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			// Rows without the view id are skipped, so the result can be shorter than getCount().
			if (text != null)
			{
				texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
			}
		}
		return texts;
	}

	/** The app's dialog showing this message (R.id.dialog_txt), or null. */
	protected static Dialog dialog(String message)
	{
		// Dialogs shown earlier stay in this list after they are dismissed, which is why isShowing
		// is checked.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			TextView text = (TextView) dialog.findViewById(R.id.dialog_txt);
			if (dialog.isShowing() && text != null && message.equals(text.getText().toString()))
			{
				return dialog;
			}
		}
		return null;
	}

	/** Lets the main looper handle what the app's threads and servers posted, until the condition holds. */
	protected static boolean waitFor(BooleanSupplier condition)
	{
		// At most 500 rounds with 20 ms sleeps, about 10 s, then false. idle() does not advance
		// the clock, so delayed posts do not run here.
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return true;
			}
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				return false;
			}
		}
		return false;
	}
}
