/*
 * Walks the user page's parcel list. The uncollected pager page must load ten rows, and a pull-up
 * drag at the list's end must bring it to thirteen, none showing a pickup time. Switching to the
 * collected page must list four rows, each with a pickup time in date-time form. pullUp imitates
 * the finger drag that PullToRefreshListView reads.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evsaro.app.activity.MenuActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import com.pririza.yszk.R;

public class MyExpressTest extends AppTest
{
	/** Scrolls to the list's end and drags it up there, as a finger does to load more. */
	private static void pullUp(PullToRefreshListView pull)
	{
		ListView list = pull.getRefreshableView();
		// Selecting count - 2 scrolls the last rows onto the screen, because the pull-up only
		// starts when the list sits at its end.
		list.setSelection(list.getCount() - 2);
		// Lets the scroll settle and the rows lay out before the touches arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// The drag starts 10 px above the bottom edge and climbs in 10 px steps to y = 0; with a
		// 400 px view that is down at 390, then moves at 390, 380 … 0 at time t + 10, then up at t
		// + 20.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, pull.getHeight() - 10, 0));
		for (int y = pull.getHeight() - 10; y >= 0; y -= 10)
		{
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 0, 0));
	}

	@Test
	public void tenUncollectedThenPullUpAddsRestCollectedShowPickUpTime()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		menu.findViewById(R.id.user).performClick();
		page(menu).getView().findViewById(R.id.my_express_btn).performClick();
		ViewPager pager = (ViewPager) page(menu).getView().findViewById(R.id.viewpager);
		PullToRefreshListView uncollected = (PullToRefreshListView) pagerPage(pager, 0);
		ListView waiting = uncollected.getRefreshableView();
		// rows draws every adapter item through getView, so the count is the adapter's data, not
		// just the rows on screen.
		waitFor(() -> rows(waiting, R.id.number).size() > 0);
		assertEquals(10, rows(waiting, R.id.number).size());
		assertEquals("编号：1-01-101", rows(waiting, R.id.number).get(0));

		pullUp(uncollected);
		waitFor(() -> rows(waiting, R.id.number).size() > 10);
		List<String> numbers = rows(waiting, R.id.number);
		assertEquals(13, numbers.size());
		assertEquals("编号：1-07-113", numbers.get(12));
		// rows reads hidden fields as "", so all-empty means no uncollected row shows a pickup
		// date.
		assertTrue(rows(waiting, R.id.get_date).stream().allMatch(String::isEmpty));

		page(menu).getView().findViewById(R.id.receive_btn).performClick();
		ListView collected = ((PullToRefreshListView) pagerPage(pager, 1)).getRefreshableView();
		waitFor(() -> rows(collected, R.id.number).size() > 0);
		assertEquals(4, rows(collected, R.id.number).size());
		assertTrue(rows(collected, R.id.number).contains("编号：1-09-204"));
		for (String got : rows(collected, R.id.get_date))
		{
			// Each collected row must show the label followed by a yyyy-MM-dd HH:mm:ss time.
			assertTrue(got, got.matches("领取时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}
}
