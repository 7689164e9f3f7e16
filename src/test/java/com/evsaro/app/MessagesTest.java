package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;

import org.junit.Test;

import java.util.Arrays;

import com.pririza.yszk.R;

public class MessagesTest extends AppTest
{
	@Test
	public void pushesRaiseBadgeAreListedByTypeAndOpeningOneMarksItRead()
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		TextView badge = (TextView) menu.findViewById(R.id.unread_news_num);
		assertEquals(View.GONE, badge.getVisibility());
		assertTrue(sServer.push("13800138001", 1, "停电通知", "快递室明天停电一天"));
		waitFor(() -> "1".equals(badge.getText().toString()));
		assertTrue(sServer.push("13800138001", 2, "寄件优惠", "本周寄件八折"));
		waitFor(() -> "2".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		menu.findViewById(R.id.news).performClick();
		ViewPager pager = (ViewPager) page(menu).getView().findViewById(R.id.viewpager);
		ExpandableListView system = (ExpandableListView) pagerPage(pager, 0);
		ExpandableListView other = (ExpandableListView) pagerPage(pager, 1);
		assertEquals(Arrays.asList("停电通知"), rows(system, R.id.title));
		assertEquals(Arrays.asList("寄件优惠"), rows(other, R.id.title));

		system.performItemClick(system.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("快递室明天停电一天"), rows(system, R.id.content));
		assertEquals("1", badge.getText().toString());
	}
}
