/*
 * Covers server pushes. The first test pushes two messages of types 1 and 2 and waits for the
 * unread badge to count 1, then 2. It then opens the news page, whose pager holds one expandable
 * list per type, and checks that expanding the system message shows its content and lowers the
 * badge. The second test puts the keyguard in restricted input so a push arrives as if on the lock
 * screen. MenuActivity must then start LockPopup, which keeps the keyguard lock disabled while it
 * shows and enabled again once it is destroyed.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.view.LockPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.util.Arrays;

import com.pririza.yszk.R;

public class MessagesTest extends AppTest
{
	@Test
	public void pushesRaiseBadgeAreListedByTypeAndOpeningOneMarksItRead()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		TextView badge = (TextView) menu.findViewById(R.id.unread_news_num);
		// The badge stays hidden while nothing is unread.
		assertEquals(View.GONE, badge.getVisibility());
		assertTrue(sServer.push("13800138001", 1, "停电通知", "快递室明天停电一天"));
		waitFor(() -> "1".equals(badge.getText().toString()));
		assertTrue(sServer.push("13800138001", 2, "寄件优惠", "本周寄件八折"));
		waitFor(() -> "2".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		menu.findViewById(R.id.news).performClick();
		ViewPager pager = (ViewPager) page(menu).getView().findViewById(R.id.viewpager);
		// Type 1 lands on pager page 0 and type 2 on page 1, as the title rows below show.
		ExpandableListView system = (ExpandableListView) pagerPage(pager, 0);
		ExpandableListView other = (ExpandableListView) pagerPage(pager, 1);
		assertEquals(Arrays.asList("停电通知"), rows(system, R.id.title));
		assertEquals(Arrays.asList("寄件优惠"), rows(other, R.id.title));

		// Expanding the group row shows the child that carries the content; this is what marks the
		// message read, so the badge drops from 2 to 1.
		system.performItemClick(system.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("快递室明天停电一天"), rows(system, R.id.content));
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void pushOnTheLockScreenShowsThePopupAndTheLockComesBackAfterIt()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		KeyguardManager keyguard = (KeyguardManager) menu.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(true);
		assertTrue(sServer.push("13800138001", 1, "停电通知", "快递室明天停电一天"));
		Intent[] popup = new Intent[1];
		assertTrue(waitFor(() -> (popup[0] = shadowOf(menu).getNextStartedActivity()) != null));
		assertEquals(LockPopup.class.getName(), popup[0].getComponent().getClassName());

		// Built by hand from the captured intent, because Robolectric only records started
		// activities and does not run them.
		ActivityController<LockPopup> controller = Robolectric.buildActivity(LockPopup.class, popup[0]).setup();
		LockPopup lockPopup = controller.get();
		// Robolectric's shadow lock holds the enabled state that LockPopup switches off while it
		// is showing.
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock(""));
		assertFalse(lock.isEnabled());
		assertEquals("快递室明天停电一天", ((TextView) lockPopup.findViewById(R.id.content)).getText().toString());
		lockPopup.findViewById(R.id.ok).performClick();
		assertTrue(lockPopup.isFinishing());
		controller.pause().stop().destroy();
		// Checked after destroy, so the lock is back on by the time the popup's lifecycle ends.
		assertTrue(lock.isEnabled());
	}
}
