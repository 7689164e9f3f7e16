/*
 * Shows the home screen: a tracking-number search that queries over a socket and opens a result
 * page, three entry buttons, and an image carousel that advances on its own. Carousel slides come
 * from a local DAO cache. When the cache is empty, a Volley GET fetches them and rewrites the
 * cache. mShufflingFigureList, mImageViews and the adapter are shared between view creation, that
 * request's callback and the pager, and must agree slide for slide. A main-looper Handler ticks
 * once a second to advance the pager, started by initView, the request or onResume and stopped by
 * onPause.
 */
package com.evsaro.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.BaseResponse;
import com.evsaro.app.data.GetExpressInfoRequest;
import com.evsaro.app.data.GetExpressInfoResponse;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.SuggestResponse;
import com.evsaro.app.data.VersionResponse;
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.view.DoubleButtonDialog;
import com.evsaro.app.view.OnMyClickListener;
import com.evsaro.app.view.PageIndicatorView;
import com.evsaro.app.view.SingleButtonDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeFragment extends Fragment {
	private MenuActivity mMenuActivity;
	private FinalBitmap fb;

	@ViewInject(id = R.id.input_search)
	private EditText mInputSearch;

	@ViewInject(id = R.id.search_btn)
	private ImageView mSearchBtn;

	@ViewInject(id = R.id.my_expressage)
	private ImageView mMyExpressage;

	@ViewInject(id = R.id.send_express)
	private TextView mSendExpress;

	@ViewInject(id = R.id.express_ranking)
	private TextView mExpressRanking;

	@ViewInject(id = R.id.gallery)
	private ViewPager mGallery;
	
	@ViewInject(id = R.id.page_indicator_view)
	private PageIndicatorView mPageIndicatorView;


	/**
	 * One Gson instance parses the slide list, the socket replies and the query payload.
	 */
	private Gson mGson = new Gson();
	private ShufflingFigureDao mShufflingFigureDao;
	/**
	 * Never null once onCreateView has run, because an empty or failed cache read is replaced by
	 * an empty list; later code calls size() on it without a null check.
	 */
	private List<GetShufflingFigureResponse> mShufflingFigureList;

	/**
	 * Stays empty if the package lookup fails, and the update dialog then shows an empty current
	 * version.
	 */
	private String mVersionName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mMenuActivity = (MenuActivity) getActivity();
		fb = FinalBitmap.create(mMenuActivity);
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// The annotated view fields are not assigned anywhere else here, so this must run after
		// inflating and before initTitle and initView use them.
		InjectUtils.inject(view, this);
		try {
			mShufflingFigureDao = new ShufflingFigureDao(
					mMenuActivity.getHelper());

			// A SQLException here leaves the list null, which the check below turns into an empty
			// list plus a server fetch.
			mShufflingFigureList = mShufflingFigureDao.getBySchoolId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// With no cached slides, the pager starts empty (count 0) and the request's callback fills
		// it in later.
		if (mShufflingFigureList == null || mShufflingFigureList.size() == 0) {
			mShufflingFigureList = new ArrayList<GetShufflingFigureResponse>();
			GetShufflingFigure();
		}
		// The flag lives on the application, so the version dialog appears on the first view
		// creation after it is set and not on later recreations of this fragment.
		if (SosoApplication.mIsFirstLoad) {
			// 检查版本
			checkVersion();
			SosoApplication.mIsFirstLoad = false;
		}
		initTitle();
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// the slide loop that onPause stopped runs again, as one loop
		mHandler.removeMessages(0);
		// An empty list starts no loop here; the slide request starts one itself when its reply
		// arrives.
		if (mShufflingFigureList.size() > 0) {
			mHandler.sendEmptyMessage(0);
		}
	}

	private void initTitle() {
		mMenuActivity.setTitleText("易手掌控");
		// Logged in: the title bar has no buttons. Otherwise left opens the view at index 2 and
		// right selects tab 2 and opens registration, passing this page as prePage.
		if (mMenuActivity.checkIsLogined(false)) {
			mMenuActivity.hiddenLeftBtn();
			mMenuActivity.hiddenRightBtn();
		} else {
			mMenuActivity.setLeftBtn("登录", new OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					mMenuActivity.changeView(2);
				}
			});
			mMenuActivity.setRightBtn("注册", new OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					mMenuActivity.mImageButtons[0].setSelected(false);
					mMenuActivity.mImageButtons[2].setSelected(true);
					mMenuActivity.mCurrentIndex = 2;
					Bundle bundle = new Bundle();
					bundle.putString("prePage", "mHomeFragment");
					mMenuActivity.goToRegisterFragment(bundle, false);
				}
			});

		}
	}

	private void initView() {
		OnMyClickListener onClickListener = new OnMyClickListener() {

			@Override
			public void onMyClick(View v) {
				onViewClick(v);
			}
		};

		// A caller can prefill the search box through the OrderNumber argument.
		if (getArguments() != null) {
			String number = getArguments().getString("OrderNumber", "");
			mInputSearch.setText(number);

		}
		mSearchBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				// Whitespace-only input counts as empty; the query itself sends the trimmed text.
				if (mInputSearch.getText().toString().trim().length() == 0) {
					Toast.makeText(mMenuActivity, "请输入单号", Toast.LENGTH_SHORT)
							.show();
				} else {
					getExpressInfo();
				}
			}
		});

		mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or an Enter key event; event is null for
				// plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (mInputSearch.getText().toString().trim().length() == 0) {
						Toast.makeText(mMenuActivity, "请输入单号",
								Toast.LENGTH_SHORT).show();
					} else {
						getExpressInfo();
					}
				}

				// Returning false leaves the default editor handling of the action in place.
				return false;
			}
		});

		mMyExpressage.setOnClickListener(onClickListener);
		mSendExpress.setOnClickListener(onClickListener);
		mExpressRanking.setOnClickListener(onClickListener);
		// views of an earlier creation of this page still belong to its old pager
		mImageViews.clear();
		if (mShufflingFigureList != null && mShufflingFigureList.size() > 0) {
			for (int i = 0; i < mShufflingFigureList.size(); i++) {
				ImageView imageView = new ImageView(mMenuActivity);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				fb.display(imageView, mShufflingFigureList.get(i)
						.getUploadPath());
				mImageViews.add(imageView);

			}

			mHandler.sendEmptyMessage(0);
		}

		mImageAdapter = new MyImageAdapter();
		mGallery.setAdapter(mImageAdapter);
		// Starting far from zero lets the user swipe backwards at once. With 3 slides the item is
		// 600, and 600 % 3 = 0, so the first slide and indicator page 0 show. With no slides it is
		// item 0 of a count of 0.
		mGallery.setCurrentItem(mShufflingFigureList.size() * 200);
		mPageIndicatorView.setTotalPage(mShufflingFigureList.size());
		mPageIndicatorView.setCurrentPage(0);
		mGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Restarting the tick count gives a manual swipe, or an automatic advance, a full
				// wait before the next automatic move.
				mCurrentSecond = 0;
				// size() is nonzero here, since getCount returns 0 and no pages exist while the
				// list is empty.
				mPageIndicatorView.setCurrentPage(position % mShufflingFigureList.size());
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Ticks to wait before advancing. The counter goes 0→1, then 1→2, and on the third tick it
	 * equals 2 and the page moves, so at the 1000 ms delay a slide changes about every 3 seconds.
	 */
	private int mSecond = 2;

	private int mCurrentSecond = 0;

	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	private MyImageAdapter mImageAdapter;

	/**
	 * Bound to the main looper because it drives the ViewPager, whose views must be touched on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (mCurrentSecond == mSecond) {
				mGallery.setCurrentItem(mGallery.getCurrentItem() + 1, true);
			} else {
				mCurrentSecond++;
			}

			// The handler always schedules itself again, so the loop runs until onPause removes
			// message 0, and onResume starts it again. Each call to sendEmptyMessage(0) starts
			// another loop, and loops that run side by side make the counter climb faster.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}

	};

	/**
	 * Presents the slides as an almost endless row: every position maps to slide position % size
	 * and shares that slide's ImageView.
	 */
	private class MyImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (mShufflingFigureList.size() == 0) {
				return 0;
			}
			// Integer.MAX_VALUE pages make the carousel feel endless in both directions from the
			// middle start item.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each item key is its view itself, as instantiateItem returns the added view.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Not reached while getCount is 0; returning null keeps the empty case from dividing
			// by zero below.
			if (mShufflingFigureList.size() == 0) {
				return null;
			}
			// Each slide has one ImageView that page positions showing it reuse. With one or two
			// slides it can still be attached at a neighbouring position: this position then gets
			// a view of its own, so destroying one page never takes the view of another.
			int index = position % mShufflingFigureList.size();
			if (mImageViews.get(index) != null) {
				ImageView imageView = mImageViews.get(index);
				if (imageView.getParent() != null) {
					imageView = new ImageView(mMenuActivity);
					imageView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.MATCH_PARENT,
							Gallery.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					fb.display(imageView, mShufflingFigureList.get(index)
							.getUploadPath());
				}
				((ViewPager) container).addView(imageView);
				return imageView;
			}
			return null;

		}

		/**
		 * These no-op overrides together with the null saveState mean the pager keeps no adapter
		 * state across recreation.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	/**
	 * A new thread only builds the URL and enqueues the request; Volley performs the network call
	 * and invokes the listeners.
	 */
	private void GetShufflingFigure() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri.Builder builder = Uri
						.parse(
								Setting.SERVER2_URL
										+ Setting.SCHOOLIMAGE_URL).buildUpon();
				// The query carries the API key and the current school id as CompanyID.
				builder.appendQueryParameter("APIKey", Setting.APIKEY);
				builder.appendQueryParameter("CompanyID", AppContents
						.getParameters().getSchoolId());
				Log.d("CHIN", builder.toString());
				StringRequest shufflingFigureRequest = new StringRequest(
						Request.Method.GET, builder.toString(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("CHIN", response);
								List<GetShufflingFigureResponse> list = null;
								try {
									list = mGson
											.fromJson(
													response,
													new TypeToken<List<GetShufflingFigureResponse>>() {
													}.getType());
								} catch (JsonSyntaxException e) {
									// a reply that is not a list (an error object or page) shows no slide
									e.printStackTrace();
								}
								// An empty or unparsable reply leaves the cache untouched and
								// shows a toast instead.
								if (list != null && list.size() > 0) {
									// without a cache (its DAO could not be made) the slides
									// are only shown
									if (mShufflingFigureDao != null) {
										try {
											// The school's old rows are removed first so the cache
											// ends up holding just this reply; a SQLException
											// partway through leaves it partly written, yet the
											// slides are still shown.
											mShufflingFigureDao
													.deleteBySchoolId();
											for (GetShufflingFigureResponse res : list) {
												mShufflingFigureDao.createOrUpdate(
														res);
											}
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}

									mShufflingFigureList = list;
									// Always true at this point given the check above; the block
									// rebuilds one ImageView per slide in list order, which
									// instantiateItem relies on.
									if (mShufflingFigureList.size() > 0) {
										for (int i = 0; i < mShufflingFigureList
												.size(); i++) {
											ImageView imageView = new ImageView(
													mMenuActivity);
											Gallery.LayoutParams params = new Gallery.LayoutParams(
													Gallery.LayoutParams.MATCH_PARENT,
													Gallery.LayoutParams.MATCH_PARENT);
											imageView.setLayoutParams(params);
											imageView
													.setScaleType(ImageView.ScaleType.FIT_XY);
											fb.display(
													imageView,
													mShufflingFigureList.get(i)
															.getUploadPath());
											mImageViews.add(imageView);

										}
										// getCount jumps from 0 to Integer.MAX_VALUE here, then
										// the pager jumps to the same middle start item that
										// initView uses.
										mImageAdapter.notifyDataSetChanged();
										mGallery.setCurrentItem(mShufflingFigureList
												.size() * 200);
										mPageIndicatorView.setTotalPage(mShufflingFigureList
												.size());
										mPageIndicatorView.setCurrentPage(0);
										// When the list was empty, neither initView nor onResume
										// started a loop, so this starts the first one.
										mHandler.sendEmptyMessage(0);

									}

								} else {
									// Shown for an empty list and also for a reply that failed to
									// parse.
									Toast.makeText(mMenuActivity, "该学校没有轮播图",
											Toast.LENGTH_SHORT).show();
								}

							}
						}, new Response.ErrorListener() {
							// Network errors are ignored; the cache stays empty, so the next
							// creation of this view fetches again.
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				// The activity's tag marks the request so it can be cancelled together with the
				// activity's other requests.
				shufflingFigureRequest.setTag(mMenuActivity.getRequestTag());
				// Without a request queue, the request is dropped with no message to the user.
				if (mMenuActivity.getRequestQueue() != null) {
					mMenuActivity.getRequestQueue().add(shufflingFigureRequest);
				}
			}
		}).start();

	}

	private void getExpressInfo() {
		// The progress dialog stays up until one of the two listeners below dismisses it.
		mMenuActivity.showProgressDialog();
		GetExpressInfoRequest request = new GetExpressInfoRequest();
		request.setOddNumber(mInputSearch.getText().toString().trim());

		// The task name is also passed as the second argument to send, which routes the reply
		// to this listener.
		String data = Setting.SOCKET_EXPRESSINFO
				+ mGson.toJson(request);

		SocketClient.getInstance().send(data,
				Setting.SOCKET_EXPRESSINFO,
				new SocketClient.OnMessageReceivedListener() {

					@Override
					public void onMessageReceivedListener(String message) {
						// Dismissed first so that every reply path closes the progress dialog.
						mMenuActivity.dismissProgressDialog();
						BaseResponse response = mGson.fromJson(message,
								BaseResponse.class);
						// The first parse reads only the success flag; a failed reply is parsed
						// again as SuggestResponse to show its message.
						if (!response.isSucess()) {
							SuggestResponse errorResponse = mGson.fromJson(message,
									SuggestResponse.class);
							Toast.makeText(mMenuActivity,
									errorResponse.getInfor(), Toast.LENGTH_SHORT)
									.show();
						} else {
							GetExpressInfoResponse expressInfoResponse = mGson
									.fromJson(message,
											GetExpressInfoResponse.class);
							// A successful reply with no entries in its list neither navigates nor
							// shows a message.
							if (expressInfoResponse != null
									&& expressInfoResponse.isSucess()
									&& expressInfoResponse.getInfor() != null
									&& expressInfoResponse.getInfor().size() > 0) {
								// The result list goes into the shared parameters before the query
								// page opens.
								AppContents.getParameters()
										.setmExpressInforList(
												expressInfoResponse.getInfor());
								Bundle bundle = new Bundle();
								// The untrimmed box text is passed on, while the request used the
								// trimmed text.
								bundle.putString("OrderNumber",
										mInputSearch.getText().toString());
								bundle.putString("prePage", "mSettingFragment");
								mMenuActivity.goToExpressQueryFragment(bundle,
										false);
							}
						}

					}

				}, new SocketClient.OnErrorListener() {

					@Override
					public void OnErrorListener() {
						// The error text is read from whichever activity is current, not from
						// mMenuActivity.
						Toast.makeText(mMenuActivity,
								SosoApplication.getCurrentActivity().getString(
										R.string.err_socket_exception),
								Toast.LENGTH_SHORT).show();
						mMenuActivity.dismissProgressDialog();
					}
				});
	}

	@Override
	public void onPause() {
		// Stops the slide loop while the fragment is not visible; onResume starts it again.
		mHandler.removeMessages(0);
		super.onPause();
	}

	/**
	 * My-express and ranking need a login and otherwise go to view index 2, the same target as the
	 * login button; send-express only shows a notice dialog.
	 */
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.my_expressage:
			if (mMenuActivity.checkIsLogined(true)) {
				Bundle bundle = new Bundle();
				bundle.putString("prePage", "mHomeFragment");
				mMenuActivity.goToMyExpressFragment(bundle, false);
			} else {
				mMenuActivity.changeView(2);
			}
			break;
		case R.id.send_express:
			final SingleButtonDialog dialog = new SingleButtonDialog(
					mMenuActivity,
					getResources().getDrawable(R.drawable.bg_dialog),
					"功能正在开发中哦!\n敬请期待吧!");
			dialog.setButton("关闭", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
			break;
		case R.id.express_ranking:
			if (mMenuActivity.checkIsLogined(true)) {
				Bundle bundle = new Bundle();
				bundle.putString("prePage", "mHomeFragment");
				mMenuActivity.goToExpressRankFragment(bundle, false);
			} else {
				mMenuActivity.changeView(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the cached version reply. Type 2 offers an update that can be cancelled, type 3 allows
	 * only updating or quitting, and any other type or a null reply shows nothing.
	 */
	private void checkVersion() {
		try {
			final VersionResponse response = AppContents.getParameters()
					.getmVersionResponse();
			if (response != null) {
				try {
					PackageInfo pinfo = mMenuActivity
							.getPackageManager()
							.getPackageInfo(mMenuActivity.getPackageName(),
									PackageManager.GET_CONFIGURATIONS);
					mVersionName = pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Neither update button dismisses its dialog, so the dialog stays open while the
				// download is started.
				if (response.getVersionType() == 2) {
					final DoubleButtonDialog dialog = new DoubleButtonDialog(
							mMenuActivity,
							getResources().getDrawable(
									R.drawable.bg_dialog_update),
							"有新的内容需要更新\n最新版本:" + response.getVersionNo()
									+ "\n当前版本:" + mVersionName);
					dialog.setLeftButton("立即更新", new OnMyClickListener() {

						@Override
						public void onMyClick(View v) {
							Log.d("CHIN", response.getDownLoadAddress());
							SocketClient.getInstance().downLoadApk(
									response.getDownLoadAddress());
						}
					});
					dialog.setRightButton("取消更新", new OnMyClickListener() {

						@Override
						public void onMyClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();

				} else if (response.getVersionType() == 3) {
					final DoubleButtonDialog dialog = new DoubleButtonDialog(
							mMenuActivity,
							getResources().getDrawable(
									R.drawable.bg_dialog_update),
							"有新的内容需要更新\n最新版本:" + response.getVersionNo()
									+ "\n当前版本:" + mVersionName);
					dialog.setLeftButton("立即更新", new OnMyClickListener() {

						@Override
						public void onMyClick(View v) {
							SocketClient.getInstance().downLoadApk(
									response.getDownLoadAddress());
						}
					});
					// With cancelling turned off, the forced update offers only the two buttons:
					// update or exit the app.
					dialog.setCancelable(false);
					dialog.setRightButton("退出应用", new OnMyClickListener() {

						@Override
						public void onMyClick(View v) {
							SosoApplication.finish();
						}
					});
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
