/*
 * Shows the user's parcels in two swipeable pull-to-refresh lists, one for not-yet-collected and
 * one for collected, each filled page by page through the shared SocketClient. onCreateView
 * injects the views and sets up MenuActivity's title and back button. initView then builds the
 * pager adapter, which creates both lists and their ExpressAdapters, wires the tab buttons and
 * page changes, and starts the first uncollected request on a new thread. The collected list is
 * fetched lazily the first time its page is shown. Each list keeps a current page and a page
 * count: pull-down resets to page 1, pull-up advances while more pages exist, and a failure steps
 * the page back.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.BaseErrorResponse;
import com.evsaro.app.data.BaseResponse;
import com.evsaro.app.data.GetMyExpressInfoRequest;
import com.evsaro.app.data.GetMyExpressInfoResponse;
import com.evsaro.app.view.OnMyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted only inside MenuActivity, because getActivity() is cast to it, so attaching the fragment
 * to any other activity throws ClassCastException.
 */
public class MyExpressFragment extends Fragment {

	@ViewInject(id = R.id.viewpager)
	private ViewPager mViewpager;

	@ViewInject(id = R.id.unreceive_btn)
	private Button mUnreceiveBtn;

	@ViewInject(id = R.id.receive_btn)
	private Button mReceiveBtn;

	/**
	 * Used to serialize requests and to parse each reply, first as BaseResponse to read the
	 * success flag and then as the error or full response type.
	 */
	private Gson mGson = new Gson();
	/**
	 * Both lists are handed by reference to their ExpressAdapter, so they are cleared and refilled
	 * in place and never replaced.
	 */
	private List<GetMyExpressInfoResponse.Info.Infor> mUnreceiveInfor = new ArrayList<GetMyExpressInfoResponse.Info.Infor>();
	private List<GetMyExpressInfoResponse.Info.Infor> mReceivedInfor = new ArrayList<GetMyExpressInfoResponse.Info.Infor>();
	private MyViewPagerAdapter mMyViewPagerAdapter;
	private PullToRefreshListView mUnreceiveListView;
	private PullToRefreshListView mReceivedListView;
	private ExpressAdapter mUnreceiveAdapter;
	private ExpressAdapter mReceiveAdapter;
	/**
	 * Posts mUpdateThread, which ends the refresh indicator on both lists.
	 */
	private Handler mHandle = new Handler();
	private Runnable mUpdateThread;
	/**
	 * Page counters start at 1; each max is recomputed from the server total after every
	 * successful reply, and pull-up advances a counter only while it is below its max.
	 */
	private int mMaxReceivedPage = 1;
	private int mMaxUnreceivedPage = 1;
	private int mReceivedPage = 1;
	private int mUnreceivedPage = 1;
	/**
	 * Name of the fragment to return to on back press; when it is empty, this fragment's back
	 * listener does nothing.
	 */
	private String mPrePage = "";
	
	/**
	 * Stays true until the collected page is first shown, by button or by swipe, so that list is
	 * fetched automatically exactly once; later loads come only from pulls.
	 */
	private boolean firstLoading = true ;

	private MenuActivity mMenuActivity;
	/**
	 * Kept so the anonymous back listener can pass this fragment to removeFragment.
	 */
	private MyExpressFragment mMyExpressFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_my_express, container, false);
		InjectUtils.inject(view, this);
		mMyExpressFragment = this;
		mMenuActivity = (MenuActivity) getActivity();
		// Arguments are optional; without them mPrePage stays empty.
		if (getArguments() != null) {
			mPrePage = getArguments().getString("prePage", "");
		}
		// initTitle must run first because it creates mUpdateThread, which the pull-up listeners
		// built in initView post.
		initTitle();
		initView();
		return view;
	}

	private void initTitle() {
		mUpdateThread = new Runnable() {
			@Override
			public void run() {
				// Ends refresh on both lists no matter which one was pulled.
				mUnreceiveListView.onRefreshComplete();
				mReceivedListView.onRefreshComplete();
			}
		};
		mMenuActivity = (MenuActivity) getActivity();
		mMenuActivity.setTitleText("我的快递");
		mMenuActivity.hiddenRightBtn();
		mMenuActivity.setLeftBtn("个人中心", new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				mMenuActivity.changeView(2, true, null);
			}
		});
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
		mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			@Override
			public void onBackPressListener() {
				// Returns to the previous fragment and then removes this one from MenuActivity.
				if (mPrePage.length() > 0) {
					mMenuActivity.backFragment(mPrePage, null);
					mMenuActivity.removeFragment(mMyExpressFragment);
				}
			}
		});
		mUnreceiveBtn.setSelected(true);
		mReceiveBtn.setSelected(false);
		// The adapter constructor assigns both list views and both adapters, so it must run before
		// any reply callback touches them.
		mMyViewPagerAdapter = new MyViewPagerAdapter();
		mViewpager.setAdapter(mMyViewPagerAdapter);
		mMenuActivity.mImageButtons[0].setSelected(false);
		mMenuActivity.mImageButtons[2].setSelected(true);
		mMenuActivity.mCurrentIndex = 2;
		OnMyClickListener onClickListener = new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				onViewClick(v);
			}
		};
		mUnreceiveBtn.setOnClickListener(onClickListener);
		mReceiveBtn.setOnClickListener(onClickListener);
		// The pager starts at item 0, so at this point this call leaves the tabs unchanged.
		onViewClick(mUnreceiveBtn);
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping follows the same rules as tapping the buttons, including the one-time
				// fetch of the collected list on its first visit.
				if (position == 0) {
					mUnreceiveBtn.setSelected(true);
					mReceiveBtn.setSelected(false);
				} else {
					if(firstLoading){
						getReceivedExpress();
					}
					firstLoading = false ;
					
					mUnreceiveBtn.setSelected(false);
					mReceiveBtn.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The first uncollected page is requested from a separate thread; results arrive through
		// the SocketClient listeners.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getUnreceivedExpress();
			}
		}).start();
	}

	private void getReceivedExpress() {
		// The outgoing message is the task name followed by the JSON request, which carries the
		// same task name and the current page.
		GetMyExpressInfoRequest request = new GetMyExpressInfoRequest();
		request.setTaskName(Setting.SOCKET_RECEIVED_LIST);
		request.setPage(mReceivedPage);
		String data = Setting.SOCKET_RECEIVED_LIST + mGson.toJson(request);
		SocketClient.getInstance().send(data, Setting.SOCKET_RECEIVED_LIST, new SocketClient.OnMessageReceivedListener() {
			@Override
			public void onMessageReceivedListener(String message) {
				// A null parse result is not treated as an error and falls through to the success
				// branch.
				BaseResponse baseResponse = mGson.fromJson(message, BaseResponse.class);
				if (baseResponse != null && !baseResponse.isSucess()) {
					BaseErrorResponse errorResponse = mGson.fromJson(message, BaseErrorResponse.class);
					Toast.makeText(mMenuActivity, errorResponse.getInfor(), Toast.LENGTH_SHORT).show();
					// a failed next page is asked for again by the next pull-up
					if (mReceivedPage > 1) {
						// The counter never drops below 1, so a failed first page stays at page 1.
						mReceivedPage--;
					}
					if (mReceivedListView != null) {
						mReceivedListView.isRefreshing();
						mReceivedListView.onRefreshComplete();
					}
				} else {
					GetMyExpressInfoResponse response = mGson.fromJson(message, GetMyExpressInfoResponse.class);
					if (response != null) {
						// Page 1 replaces the list contents; any later page is appended to the
						// rows already shown.
						if (mReceivedPage == 1) {
							mReceivedInfor.clear();
						}
						for (GetMyExpressInfoResponse.Info.Infor info : response.getInfor().getRows()) {
							mReceivedInfor.add(info);
						}
						mReceiveAdapter.notifyDataSetChanged();
						// Derives the page count as (total - 1)/10 + 1, ten rows per page: total 25
						// gives 3 pages, total 20 gives 2, and total 0 still counts one page.
						mMaxReceivedPage = ((response.getInfor().getTotal() - 1)/10) + 1;
						// getLoadingLayoutProxy(false, true) addresses only the bottom loading
						// layout, so only the pull-up labels change: end-of-list text on the last
						// page and load-more text otherwise.
						if (mMaxReceivedPage == mReceivedPage) {
							mReceivedListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
							mReceivedListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多信息了");
							mReceivedListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多信息了");
							mReceivedListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多信息了");
						} else {
							mReceivedListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
							mReceivedListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多…");// 刚上拉时，显示的提示
							mReceivedListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载…");// 刷新时
							mReceivedListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放即可加载…");// 上拉达到一定距离时，显示的提示
						}
					}
					// Ends the pull indicator after every reply, whether it succeeded or failed.
					if (mReceivedListView != null) {
						mReceivedListView.isRefreshing();
						mReceivedListView.onRefreshComplete();
					}
				}
			}
		}, new SocketClient.OnErrorListener() {
			@Override
			public void OnErrorListener() {
				// The error text is read from the resources of the current application activity.
				Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getResources().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
				if (mReceivedPage > 1) {
					mReceivedPage--;
				}
				if (mReceivedListView != null) {
					mReceivedListView.isRefreshing();
					mReceivedListView.onRefreshComplete();
				}
			}
		});
	}

	private void getUnreceivedExpress() {
		GetMyExpressInfoRequest request = new GetMyExpressInfoRequest();
		request.setTaskName(Setting.SOCKET_UNRECEIVED_LIST);
		request.setPage(mUnreceivedPage);
		String data = Setting.SOCKET_UNRECEIVED_LIST + mGson.toJson(request);
		SocketClient.getInstance().send(data, Setting.SOCKET_UNRECEIVED_LIST, new SocketClient.OnMessageReceivedListener() {
			@Override
			public void onMessageReceivedListener(String message) {
				BaseResponse baseResponse = mGson.fromJson(message, BaseResponse.class);
				// On a server error for the uncollected list, refresh is ended on both lists, not
				// only on this one.
				if (baseResponse != null && !baseResponse.isSucess()) {
					BaseErrorResponse errorResponse = mGson.fromJson(message, BaseErrorResponse.class);
					Toast.makeText(mMenuActivity, errorResponse.getInfor(), Toast.LENGTH_SHORT).show();
					// a failed next page is asked for again by the next pull-up
					if (mUnreceivedPage > 1) {
						mUnreceivedPage--;
					}
					if (mUnreceiveListView != null) {
						mUnreceiveListView.isRefreshing();
						mUnreceiveListView.onRefreshComplete();
					}
					if (mReceivedListView != null) {
						mReceivedListView.isRefreshing();
						mReceivedListView.onRefreshComplete();
					}
				} else {
					GetMyExpressInfoResponse response = mGson.fromJson(message, GetMyExpressInfoResponse.class);
					if (response != null) {
						if (mUnreceivedPage == 1) {
							mUnreceiveInfor.clear();
						}
						for (GetMyExpressInfoResponse.Info.Infor info : response.getInfor().getRows()) {
							mUnreceiveInfor.add(info);
						}
						mUnreceiveAdapter.notifyDataSetChanged();
						// Same ten-rows-per-page count as the collected list: a total of 10 gives
						// 1 page, and 11 gives 2.
						mMaxUnreceivedPage = ((response.getInfor().getTotal() - 1)/10) + 1;
						if (mMaxUnreceivedPage == mUnreceivedPage) {
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多信息了");
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多信息了");
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多信息了");
						} else {
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多…");// 刚上拉时，显示的提示
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载…");// 刷新时
							mUnreceiveListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放即可加载…");// 上拉达到一定距离时，显示的提示
						}
					}
					if (mUnreceiveListView != null) {
						mUnreceiveListView.isRefreshing();
						mUnreceiveListView.onRefreshComplete();
					}
				}
			}
		}, new SocketClient.OnErrorListener() {
			@Override
			public void OnErrorListener() {
				Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getResources().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
				if (mUnreceivedPage > 1) {
					mUnreceivedPage--;
				}
				if (mUnreceiveListView != null) {
					mUnreceiveListView.isRefreshing();
					mUnreceiveListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 点击事件回调
	 * 
	 * @param v
	 *            : 被点击的View
	 */
	private void onViewClick(View v) {
		// Both tab buttons share one listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.unreceive_btn:
			// Acts only when the tab actually changes, so tapping the current tab does nothing.
			if (mViewpager.getCurrentItem() != 0) {
				mUnreceiveBtn.setSelected(true);
				mReceiveBtn.setSelected(false);
				mViewpager.setCurrentItem(0, true);
			}
			break;
		case R.id.receive_btn:
			if (mViewpager.getCurrentItem() != 1) {
				
				// firstLoading is cleared before setCurrentItem, so when onPageSelected runs for
				// this switch it sees false and the collected list is fetched once, not twice.
				if(firstLoading){
					 getReceivedExpress();
				}
				firstLoading = false ;
				
				mUnreceiveBtn.setSelected(false);
				mReceiveBtn.setSelected(true);
				mViewpager.setCurrentItem(1, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds two views that are inflated once and then added to and removed from the pager as pages
	 * come and go; page 0 is uncollected and page 1 is collected.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews = new ArrayList<View>();

		public MyViewPagerAdapter() {
			final int len = 2;
			for (int i = 0; i < len; ++i) {
				// The layout's root is cast to PullToRefreshListView, so that layout must have one
				// as its root.
				View view = LayoutInflater.from(mMenuActivity).inflate(R.layout.express_listview_layout, null);
				if (i == 0) {
					mUnreceiveListView = (PullToRefreshListView) view;
					mUnreceiveAdapter = new ExpressAdapter(mUnreceiveInfor);
					((PullToRefreshListView) view).setAdapter(mUnreceiveAdapter);
					((PullToRefreshListView) view).setMode(PullToRefreshBase.Mode.BOTH);
					((PullToRefreshListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A tapped row only has its background cleared to transparent.
							view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						}
					});
					((PullToRefreshListView) view).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase refreshView) {
							// Resetting to page 1 makes a successful reply clear the list and
							// reload it from the start.
							mUnreceivedPage = 1;
							 getUnreceivedExpress();

						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase refreshView) {
							// Whether or not a page is fetched, mUpdateThread is posted with no
							// delay, so the pull indicator closes at once instead of waiting for
							// the reply.
							if (mMaxUnreceivedPage > mUnreceivedPage) {
								mUnreceivedPage++;
								getUnreceivedExpress();
							}
							// 结束刷新状态
							mHandle.postDelayed(mUpdateThread, 0);
						}
					});
				}
				if (i == 1) {
					mReceivedListView = (PullToRefreshListView) view;
					mReceiveAdapter = new ExpressAdapter(mReceivedInfor);
					((PullToRefreshListView) view).setAdapter(mReceiveAdapter);
					((PullToRefreshListView) view).setMode(PullToRefreshBase.Mode.BOTH);
					((PullToRefreshListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						}
					});
					((PullToRefreshListView) view).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase refreshView) {
							mReceivedPage = 1;
							 getReceivedExpress();
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase refreshView) {
							if (mMaxReceivedPage > mReceivedPage) {
								mReceivedPage++;
								getReceivedExpress();
							}
							mHandle.postDelayed(mUpdateThread, 0);
						}
					});
				}
				mListViews.add(view);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are never re-created: the same stored view is removed here and added again by
			// instantiateItem.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// instantiateItem returns the view itself as the page key, so isViewFromObject can
			// compare by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 将"日期T时间"格式的时间字符串转换为"日期 时间"
	 * 
	 * @param time
	 *            ：转换时间
	 * @param pattern
	 *            ：日期格式（未使用）
	 * @return 字符串
	 */
	private String getStringTime(String time, String pattern) {
		// time must not be null; an empty string is returned unchanged.
		if (time.length() == 0) {
			return time;
		}
		// Only the first T is replaced, and only when it is not at index 0: "dayTclock" becomes
		// "day clock", while "Tx" is returned as is.
		if (time.indexOf("T") > 0) {
			String date = time.substring(0, time.indexOf("T"));
			String clock = time.substring(time.indexOf("T") + 1, time.length());
			time = date + " " + clock;
		}
		return time;
	}

	// 为ListView中的每项视图提供快递数据的Adapter
	public class ExpressAdapter extends BaseAdapter {
		/**
		 * Holds the fragment's list by reference, so notifyDataSetChanged after an in-place edit
		 * shows the new rows.
		 */
		private List<GetMyExpressInfoResponse.Info.Infor> infoList;

		public ExpressAdapter(List<GetMyExpressInfoResponse.Info.Infor> infoList) {
			this.infoList = infoList;
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public GetMyExpressInfoResponse.Info.Infor getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Viewholder viewholder;
			// A new row view gets a holder saved in its tag; a recycled row reads the holder back
			// and skips the findViewById lookups.
			if (view == null) {
				viewholder = new Viewholder();
				// 导入布局并赋值给view
				view = LayoutInflater.from(MyExpressFragment.this.getActivity()).inflate(R.layout.list_item_unreceive_express, null);
				// 赋值给viewholder
				viewholder.title = (TextView) view.findViewById(R.id.title);
				viewholder.date = (TextView) view.findViewById(R.id.date);
				viewholder.number = (TextView) view.findViewById(R.id.number);
				viewholder.type = (TextView) view.findViewById(R.id.type);
				viewholder.orderNumber = (TextView) view.findViewById(R.id.order_number);
				viewholder.entryDate = (TextView) view.findViewById(R.id.entry_date);
				viewholder.smsDate = (TextView) view.findViewById(R.id.sms_date);
				viewholder.getDate = (TextView) view.findViewById(R.id.get_date);
				view.setTag(viewholder);
			} else {
				viewholder = (Viewholder) view.getTag();
			}
			viewholder.title.setText(getItem(position).getPackageStoreID() + getItem(position).getID() + "号快递");
			// The date line and the entry line both come from the arrive time; only the entry line
			// carries its label.
			viewholder.date.setText(getStringTime(getItem(position).getPackageArriveTime(), "MM月dd日"));
			viewholder.number.setText("编号：" + getItem(position).getPackageNumber());
			viewholder.type.setText("快递类别：" + getItem(position).getPackageStoreID());
			viewholder.orderNumber.setText("单号：" + getItem(position).getPackageOddNumber());
			viewholder.entryDate.setText("快递录入：" + getStringTime(getItem(position).getPackageArriveTime(), "yyyy-MM-dd HH:mm:ss"));
			viewholder.smsDate.setText("短信发送："+ getStringTime(getItem(position).getPackageMessageSendTime(), "yyyy-MM-dd HH:mm:ss"));
			// 状态4表示已领取
			if (getItem(position).getPackageIsGet() == 4) {
				viewholder.getDate.setVisibility(View.VISIBLE);
				viewholder.getDate.setText("领取时间："+ getStringTime(getItem(position).getPackageGetTime(), "yyyy-MM-dd HH:mm:ss"));
			} else {
				// Hiding the line is needed because a recycled row may still show the collection
				// time of a collected parcel.
				viewholder.getDate.setVisibility(View.GONE);
			}
			// A non-clickable row lets the ListView receive the tap and call its item click
			// listener.
			view.setClickable(false);
			return view;
		}

		// 对应每个listview子项的viewHolder裝載器
		class Viewholder {
			TextView		title;		// 快递编号
			TextView		date;		// 录入时间
			TextView		number;		// 编号
			TextView		type;		// 快递类别
			TextView		orderNumber;// 单号
			TextView		entryDate;	// 快递录入
			TextView		smsDate;	// 短信发送
			TextView		getDate;	// 领取时间
		};
	}
}
