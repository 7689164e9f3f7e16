/*
 * Opens My Rank from the user page and reads two rank lists, this month on pager page 0 and last
 * month on page 1. Each holds one row for the logged-in user, with the place the server worked out
 * from collected-parcel counts.
 */
package com.evsaro.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evsaro.app.activity.MenuActivity;

import org.junit.Test;

import java.util.Arrays;

import com.pririza.yszk.R;

public class RankTest extends AppTest
{
	@Test
	public void thisAndLastMonthPlacesAsTheServerCountsThem()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		menu.findViewById(R.id.user).performClick();
		page(menu).getView().findViewById(R.id.my_rank_btn).performClick();
		ViewPager pager = (ViewPager) page(menu).getView().findViewById(R.id.viewpager);
		ListView thisMonth = (ListView) pagerPage(pager, 0);
		waitFor(() -> rows(thisMonth, R.id.number).size() > 0);
		// 张伟 collected 3 parcels this month, more than 王芳 (2) and 李娜 (1)
		assertEquals(Arrays.asList("第1名"), rows(thisMonth, R.id.number));
		assertEquals(Arrays.asList("13800138001"), rows(thisMonth, R.id.name));

		// The last-month button brings up pager page 1, and waiting on its rows covers the
		// server's answer.
		page(menu).getView().findViewById(R.id.last_month_btn).performClick();
		ListView lastMonth = (ListView) pagerPage(pager, 1);
		waitFor(() -> rows(lastMonth, R.id.number).size() > 0);
		// last month 李娜 collected 2, 张伟 1
		assertEquals(Arrays.asList("第2名"), rows(lastMonth, R.id.number));
	}
}
