/*
 * Shows stored push messages in two swipeable tabs: system messages and other messages. Each tab
 * is an ExpandableListView inside a ViewPager, with each message as a group whose single child
 * shows its body. Messages are loaded through PushResponseDao only when the host MenuActivity
 * reports a login. Both adapters show the newest list entry first by reversing positions. Clicking
 * a group marks that message read in the database and in memory, then asks the activity to recount
 * unread messages. Each list keeps at most one group expanded. refreshList reloads both lists in
 * place, so the adapters keep seeing the same list objects.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.android.volley.util.DensityUtils;
import com.pririza.yszk.R;
import com.evsaro.app.data.PushResponse;
import com.evsaro.app.db.PushResponseDao;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
	@ViewInject(id = R.id.viewpager)
	private ViewPager mViewpager;
	@ViewInject(id = R.id.system_news_btn)
	private Button mSystemNewsBtn;
	@ViewInject(id = R.id.other_news_btn)
	private Button mOtherNewsBtn;

	private PushResponseDao mPushResponseDao;

	/**
	 * Each NewsAdapter holds this exact list object, so after the adapters exist the contents may
	 * change but the reference must not be replaced.
	 */
	private List<PushResponse> mSysPushResponseList = new ArrayList<PushResponse>();
	private List<PushResponse> mOtherPushResponseList = new ArrayList<PushResponse>();

	/**
	 * Index of the group last expanded in the system list, or -1 before any expansion; used to
	 * collapse it when another group opens.
	 */
	private int mSysLastPosition = -1;
	private int mOtherLastPosition = -1;

	/**
	 * Created in the MyViewPagerAdapter constructor, so it is null until initView has run;
	 * refreshList depends on that.
	 */
	public NewsAdapter mSysNewsAdapter;
	public NewsAdapter mOtherNewsAdapter;

	private MyViewPagerAdapter mMyViewPagerAdapter;

	/**
	 * The value 2 opens the "other" tab; any other value opens the system tab.
	 */
	private int mInitPos = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		InjectUtils.inject(view, this);
		// Must be set before initView, which uses the activity for the database helper and the
		// login check.
		mMenuActivity = (MenuActivity) getActivity();
		if (getArguments() != null) {
			// Falls back to 1, the system tab, when the argument is absent.
			mInitPos = getArguments().getInt("messageType", 1);
		}
		initTitle();
		initView();
		return view;
	}

	private void initTitle() {
		mMenuActivity = (MenuActivity) getActivity();
		mMenuActivity.setTitleText("我的消息");
		mMenuActivity.hiddenLeftBtn();
		mMenuActivity.hiddenRightBtn();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView() {
		try {
			mPushResponseDao = new PushResponseDao(
					mMenuActivity.getHelper());
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// If checkIsLogined(false) does not return true, both lists stay empty and both tabs show
		// nothing.
		if (mMenuActivity.checkIsLogined(false)) {
			mOtherPushResponseList = mPushResponseDao.getOtherMsg();
			mSysPushResponseList = mPushResponseDao.getSystemMsg();
		}

		OnMyClickListener onClickListener = new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				onViewClick(v);
			}
		};
		mMyViewPagerAdapter = new MyViewPagerAdapter();
		mViewpager.setAdapter(mMyViewPagerAdapter);

		mSystemNewsBtn.setOnClickListener(onClickListener);
		mOtherNewsBtn.setOnClickListener(onClickListener);
		// Selects the system tab and its button as the default, then the next block switches to
		// the second page when mInitPos is 2.
		onViewClick(mSystemNewsBtn);
		if (mInitPos == 2) {
			mSystemNewsBtn.setSelected(false);
			mOtherNewsBtn.setSelected(true);
			mViewpager.setCurrentItem(1);
		}

		// Keeps the two buttons' selected state in step when the user swipes between pages instead
		// of tapping a button.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					mSystemNewsBtn.setSelected(true);
					mOtherNewsBtn.setSelected(false);
				} else {
					mSystemNewsBtn.setSelected(false);
					mOtherNewsBtn.setSelected(true);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Sets the starting page again now that the page-change listener is attached.
		if (mInitPos == 2) {
			mViewpager.setCurrentItem(1);
		} else {
			mViewpager.setCurrentItem(0);
		}
	}

	/**
	 * Uses clear and addAll, not reassignment, so the adapters, which hold these same list
	 * objects, see the new rows after notifyDataSetChanged.
	 */
	public void refreshList() {
		if (mMenuActivity.checkIsLogined(false)) {
			mOtherPushResponseList.clear();
			mSysPushResponseList.clear();
			mOtherPushResponseList.addAll(mPushResponseDao.getOtherMsg());
			mSysPushResponseList.addAll(mPushResponseDao.getSystemMsg());
			mSysNewsAdapter.notifyDataSetChanged();
			mOtherNewsAdapter.notifyDataSetChanged();
			mMenuActivity.reRefreshMsgNum();
		}

	}

	/**
	 * Maps each tab button to its page, 0 for system and 1 for other, and scrolls there smoothly;
	 * other ids are ignored.
	 */
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.system_news_btn:
			mSystemNewsBtn.setSelected(true);
			mOtherNewsBtn.setSelected(false);
			mViewpager.setCurrentItem(0, true);
			break;
		case R.id.other_news_btn:
			mSystemNewsBtn.setSelected(false);
			mOtherNewsBtn.setSelected(true);
			mViewpager.setCurrentItem(1, true);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds both ExpandableListViews once, up front, and reuses them as the pager adds and
	 * removes pages, so list state persists while the fragment lives.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<ExpandableListView> mListViews;

		public MyViewPagerAdapter() {
			mListViews = new ArrayList<ExpandableListView>();
			for (int i = 0; i < 2; i++) {
				final ExpandableListView listView = new ExpandableListView(
						mMenuActivity);
				ViewPager.LayoutParams param = new ViewPager.LayoutParams();
				param.height = ViewPager.LayoutParams.MATCH_PARENT;
				param.width = ViewPager.LayoutParams.MATCH_PARENT;
				listView.setLayoutParams(param);
				@SuppressWarnings("deprecation")
				int width = getActivity().getWindowManager().getDefaultDisplay()
						.getWidth();
				// With a screen width of 1080 px the indicator would span 1040 to 1070 px.
				listView.setIndicatorBounds(width - 40, width - 10);
				listView.setGroupIndicator(null);

				if (i == 0) {
					mSysNewsAdapter = new NewsAdapter(mSysPushResponseList);
					listView.setAdapter(mSysNewsAdapter);
					listView.setDivider(getResources().getDrawable(
							R.drawable.childdivider));
					// Converts a 1 dp divider height to pixels for the current screen density.
					listView.setDividerHeight(DensityUtils.dp2px(mMenuActivity, 1.0F));
					listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							try {
								// Converts the on-screen position to a list index the same way
								// getGroupView does: with 5 messages, groupPosition 0 maps to
								// index 4, the last entry.
								mPushResponseDao
										.setReaded(mSysPushResponseList.get(
												mSysPushResponseList.size() - 1
														- groupPosition)
												.getId());
							} catch (SQLException e) {
								e.printStackTrace();
							}
							mSysPushResponseList.get(
									mSysPushResponseList.size() - 1
											- groupPosition).setReaded(true);
							mSysNewsAdapter.notifyDataSetChanged();
							mMenuActivity.reRefreshMsgNum();
							// Returning false lets the list go on to expand or collapse the group
							// as usual.
							return false;
						}
					});
					listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// Accordion behaviour: opening group 4 while group 2 is open collapses
							// 2 and records 4; opening the already-recorded group collapses
							// nothing.
							if (mSysLastPosition != groupPosition) {
								if (mSysLastPosition != -1)
									listView.collapseGroup(mSysLastPosition);
								mSysLastPosition = groupPosition;
							}
						}
					});
				}

				if (i == 1) {
					mOtherNewsAdapter = new NewsAdapter(mOtherPushResponseList);
					listView.setAdapter(mOtherNewsAdapter);
					listView.setDivider(getResources().getDrawable(
							R.drawable.childdivider));
					listView.setDividerHeight(DensityUtils.dp2px(mMenuActivity, 1.0F));
					listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							try {
								mPushResponseDao
										.setReaded(mOtherPushResponseList.get(
												mOtherPushResponseList.size()
														- 1 - groupPosition)
												.getId());
							} catch (SQLException e) {
								e.printStackTrace();
							}
							mOtherPushResponseList.get(
									mOtherPushResponseList.size() - 1
											- groupPosition).setReaded(true);
							mOtherNewsAdapter.notifyDataSetChanged();
							mMenuActivity.reRefreshMsgNum();
							return false;
						}
					});
					listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							if (mOtherLastPosition != groupPosition) {
								if (mOtherLastPosition != -1)
									listView.collapseGroup(mOtherLastPosition);
								mOtherLastPosition = groupPosition;
							}
						}
					});
				}
				mListViews.add(listView);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in mListViews for when the page is instantiated
			// again.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			// The view itself serves as the page key, which isViewFromObject checks by identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Adapts a shared message list with one group per message and one child per group. getGroup
	 * and getChild take a raw list index, so the view methods reverse positions before calling
	 * them.
	 */
	public class NewsAdapter extends BaseExpandableListAdapter {
		private List<PushResponse> list;

		public NewsAdapter(List<PushResponse> responseList) {
			list = responseList;
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each message has one child row, which shows its content.
			return 1;
		}

		@Override
		public PushResponse getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public PushResponse getChild(int groupPosition, int childPosition) {
			// Returns the same entry as getGroup, unreversed, because the child row shows the same
			// message.
			return list.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every id is 0 and hasStableIds is false, so the list cannot tell groups apart by id.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupView g;
			// View-holder pattern: a fresh row caches its TextViews in the tag, and a recycled row
			// reads them back.
			if (convertView == null) {
				g = new GroupView();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.expandable_group_item, null);
				g.date = (TextView) convertView.findViewById(R.id.date);
				g.title = (TextView) convertView.findViewById(R.id.title);
				g.readFlg = convertView.findViewById(R.id.read_flg);
				convertView.setTag(g);
			} else {
				g = (GroupView) convertView.getTag();
			}
			// groups are shown in reverse list order
			g.date.setText(getGroup((getGroupCount() - 1) - groupPosition)
					.getTime());
			g.title.setText(getGroup((getGroupCount() - 1) - groupPosition)
					.getTitle());
			// The unread marker is removed from layout once the message is read, and shown again
			// on recycled rows for unread messages.
			if (getGroup((getGroupCount() - 1) - groupPosition).isReaded())
				g.readFlg.setVisibility(View.GONE);
			else
				g.readFlg.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildView c;
			if (convertView == null) {
				c = new ChildView();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.expandable_child_item, null);

				c.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(c);
			} else {
				c = (ChildView) convertView.getTag();
			}
			// Uses the same reversed index as the group row, so the body matches the title above
			// it.
			c.content.setText(getGroup((getGroupCount() - 1) - groupPosition)
					.getContent());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows cannot be selected, so tapping the body does nothing.
			return false;
		}

		private class GroupView {
			private TextView date;
			private TextView title;
			private View readFlg;
		}

		private class ChildView {
			private TextView content;
		}
	}

	/**
	 * The host activity, assigned in onCreateView and used for the database helper, the login
	 * check, the title bar and unread-count refreshes.
	 */
	private MenuActivity mMenuActivity;
}
