/*
 * Drives the home page. The waybill search is checked three ways: an empty entry raises a toast at
 * once, an unknown number raises a toast and leaves HomeFragment in place, and a known number
 * swaps in ExpressQueryFragment with its four steps. The second test runs school 1002's slide
 * pager on Robolectric's clock and checks that the current page always has a view.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.app.activity.ExpressQueryFragment;
import com.evsaro.app.activity.HomeFragment;
import com.evsaro.app.activity.MenuActivity;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends AppTest
{
	@Test
	public void waybillSearchShowsStepsOrTheReasonOrAsksForANumber()
	{
		MenuActivity menu = openMenu(null, null);
		EditText number = (EditText) menu.findViewById(R.id.input_search);
		menu.findViewById(R.id.search_btn).performClick();
		// Asserted right after the click with no waitFor, so the empty-number check runs on the
		// main thread before any request is sent.
		assertEquals("请输入单号", ShadowToast.getTextOfLatestToast());

		number.setText("SF0000000000");
		menu.findViewById(R.id.search_btn).performClick();
		assertTrue(waitFor(() -> "没有查到运单号SF0000000000的物流信息".equals(ShadowToast.getTextOfLatestToast())));
		// HomeFragment staying in place shows that a failed lookup does not open the result page.
		assertTrue(page(menu) instanceof HomeFragment);

		number.setText("SF1234567890");
		menu.findViewById(R.id.search_btn).performClick();
		assertTrue(waitFor(() -> page(menu) instanceof ExpressQueryFragment));
		assertEquals("运单编号：SF1234567890", ((TextView) menu.findViewById(R.id.express_number)).getText().toString());
		ListView steps = (ListView) menu.findViewById(R.id.express_query_listview);
		// getChildCount counts the rows the ListView has laid out, so waiting on it makes sure
		// getChildAt(0) exists; getCount below is the adapter's total.
		assertTrue(waitFor(() -> steps.getChildCount() > 0));
		assertEquals(4, steps.getCount());
		assertEquals("快件已到达东华大学快递室A库位，请凭编号领取", ((TextView) steps.getChildAt(0).findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void twoSlidesKeepEveryPageFilledAsTheyAdvance()
	{
		// No phone is given, so no credentials are saved and no login is made; school 1002 is used
		// for its slides.
		MenuActivity menu = openMenu("1002", null, null);
		ViewPager slides = (ViewPager) menu.findViewById(R.id.gallery);
		int first = slides.getCurrentItem();
		for (int second = 0; second < 9; second++)
		{
			assertNotNull(pagerPage(slides, slides.getCurrentItem()));
			// Each idleFor moves the main looper's clock on by one second, and the pager is
			// checked before each step, so every page it lands on must already be built; nine
			// steps at one slide every third second move the index by exactly three.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// one loop: a slide every third second
		assertEquals(first + 3, slides.getCurrentItem());
	}
}
