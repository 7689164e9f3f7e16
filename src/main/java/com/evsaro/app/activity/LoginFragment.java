/*
 * Login page inside MenuActivity: it shows a looping slide pager of the school's images above a
 * phone-and-password form. Slides come from the local cache for the school, or from the server
 * when the cache is empty, and are then written back to the cache. A main-thread handler ticks
 * once a second to turn the pager, and page changes restart its count. On a valid form the login
 * JSON is sent over the shared socket. Success stores the credentials, which LoadingActivity later
 * uses to log in automatically, and switches to the user page.
 */
package com.evsaro.app.activity;

import android.content.SharedPreferences;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evsaro.app.common.MobileFormat;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.LoginRequest;
import com.evsaro.app.data.LoginResponse;
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.view.OnMyClickListener;
import com.evsaro.app.view.PageIndicatorView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LoginFragment extends Fragment {

	public static final String TAG = "LoginFragment";

	/**
	 * Held so that listeners can remove this fragment from the activity.
	 */
	private LoginFragment mLoginFragment;
	private MenuActivity mMenuActivity;

	@ViewInject(id = R.id.gallery)
	private ViewPager mGallery;

	@ViewInject(id = R.id.page_indicator_view)
	private PageIndicatorView mPageIndicatorView;

	@ViewInject(id = R.id.login_input_id)
	private EditText mLoginInputID;

	@ViewInject(id = R.id.login_input_password)
	private EditText mLoginInputPassword;

	@ViewInject(id = R.id.login_forget_password)
	private TextView mLoginForgetPassword;

	@ViewInject(id = R.id.login_btn)
	private Button mLoginBtn;

	private MyImageAdapter mImageAdapter;
	private ShufflingFigureDao mShufflingFigureDao;
	private List<GetShufflingFigureResponse> mShufflingFigureList;
	private Gson mGson = new Gson();
	/**
	 * mCurrentSecond counts handler ticks on the current page, and the pager turns once it equals
	 * mSecond.
	 */
	private int mSecond = 2;
	private int mCurrentSecond = 0;
	/**
	 * Kept in step with mShufflingFigureList: entry i shows slide i, because the adapter looks
	 * views up by slide index.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * Loads each slide's upload path into its ImageView.
	 */
	private FinalBitmap fb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		InjectUtils.inject(view, this);

		mLoginFragment = this;
		mMenuActivity = (MenuActivity) getActivity();
		fb = FinalBitmap.create(mMenuActivity);
		try {
			mShufflingFigureDao = new ShufflingFigureDao(
					mMenuActivity.getHelper());
			// Cached slides for the current school; if reading fails or finds none, the server is
			// asked below.
			mShufflingFigureList = mShufflingFigureDao.getBySchoolId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// An empty list keeps size checks in init and the adapter valid until the server replies.
		if (mShufflingFigureList == null || mShufflingFigureList.size() == 0) {
			mShufflingFigureList = new ArrayList<GetShufflingFigureResponse>();
			GetShufflingFigure();
		}

		initTitle();
		init();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// the slide loop of this view ends with it; the next view starts its own
		mHandler.removeMessages(0);
		super.onDestroyView();
	}

	private void initTitle() {
		mMenuActivity.setTitleText("易手掌控");
		mMenuActivity.setLeftBtn("首页", new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				mMenuActivity.changeView(0, false, null);
			}
		});
		// Forgot-password opens the register page with the ForgetPassword flag and then removes
		// this page, whereas the register button keeps it.
		mLoginForgetPassword.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("ForgetPassword", true);
				bundle.putString("prePage", "mLoginFragment");
				mMenuActivity.goToRegisterFragment(bundle, false);
				mMenuActivity.removeFragment(mLoginFragment);
			}
		});
		mMenuActivity.setRightBtn("注册", new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("prePage", "mLoginFragment");
				mMenuActivity.goToRegisterFragment(bundle, false);
			}
		});

	}

	private void init() {
		mMenuActivity.reRefreshMsgNum();

		// Prefilled from the values saved after the last successful login.
		mLoginInputID.setText(mMenuActivity.sharedPreferences.getString(
				"username", ""));
		mLoginInputPassword.setText(mMenuActivity.sharedPreferences.getString(
				"password", ""));
		// views of an earlier creation of this page still belong to its old pager
		mImageViews.clear();
		if (mShufflingFigureList.size() > 0) {
			for (int i = 0; i < mShufflingFigureList.size(); i++) {
				ImageView iv = new ImageView(mMenuActivity);
				Gallery.LayoutParams lp = new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				fb.display(iv, mShufflingFigureList.get(i).getUploadPath());
				mImageViews.add(iv);
			}
			mHandler.sendEmptyMessage(0);
		}
		mImageAdapter = new MyImageAdapter();
		mGallery.setAdapter(mImageAdapter);
		// Starting far from 0 lets the user swipe backwards. With 3 slides it starts at 600, and
		// 600 % 3 = 0 matches indicator page 0.
		mGallery.setCurrentItem(mShufflingFigureList.size() * 200);
		mPageIndicatorView.setTotalPage(mShufflingFigureList.size());
		mPageIndicatorView.setCurrentPage(0);
		mGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any page change, swiped or timed, restarts the count, so a swipe also delays the
				// next automatic turn.
				mCurrentSecond = 0;
				mPageIndicatorView.setCurrentPage(position
						% mShufflingFigureList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mLoginBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				// checkInput shows its own toast on failure, so nothing else is needed here.
				if (checkInput()) {
					mMenuActivity.showProgressDialog();
					LoginRequest loginData = new LoginRequest();
					loginData.setTelephone(mLoginInputID.getText().toString()
							.trim());
					loginData.setPassword(mLoginInputPassword.getText()
							.toString().trim());
					loginData.setSchoolID(AppContents.getParameters()
							.getSchoolId());
					try {
						PackageInfo pinfo = mMenuActivity
								.getPackageManager().getPackageInfo(
										mMenuActivity.getPackageName(),
										PackageManager.GET_CONFIGURATIONS);
						loginData.setVersionNo(pinfo.versionName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// The same SOCKET_LOGIN value prefixes the JSON body and is given to send
					// together with the reply listeners.
					String data = Setting.SOCKET_LOGIN + mGson.toJson(loginData);
					SocketClient.getInstance().send(data, Setting.SOCKET_LOGIN,
							new SocketClient.OnMessageReceivedListener() {
								@Override
								public void onMessageReceivedListener(
										String meg) {
									LoginResponse loginResponse = mGson
											.fromJson(meg, LoginResponse.class);
									Toast.makeText(mMenuActivity,
											loginResponse.getInfor(),
											Toast.LENGTH_SHORT).show();
									// On success the trimmed credentials are committed before this
									// page is swapped for the user page and the login flag is set.
									if (loginResponse.isSucess()) {
										mMenuActivity.reRefreshMsgNum();
										SharedPreferences.Editor editor = mMenuActivity.sharedPreferences
												.edit();
										editor.putString("username",
												mLoginInputID.getText()
														.toString().trim());
										editor.putString(
												"password",
												mLoginInputPassword.getText()
														.toString().trim());
										editor.commit();
										mMenuActivity.reRefreshMsgNum();
										mMenuActivity.goToUserFragment(null,
												false);
										mMenuActivity
												.removeFragment(mLoginFragment);
										mMenuActivity.mLoginFragment = null;
										AppContents.getParameters().setLogined(
												true);
									} else {
										// A failed login clears only the password, leaving the
										// phone number for a retry.
										mLoginInputPassword.setText("");
										AppContents.getParameters().setLogined(
												false);
									}
									mMenuActivity.dismissProgressDialog();
								}
							}, new SocketClient.OnErrorListener() {
								@Override
								public void OnErrorListener() {
									// The progress dialog is closed on a socket error too, so the
									// form stays usable.
									mMenuActivity.dismissProgressDialog();
									Toast.makeText(
											mMenuActivity,
											SosoApplication
													.getCurrentActivity()
													.getResources()
													.getString(
															R.string.err_socket_exception),
											Toast.LENGTH_SHORT).show();
								}
							});
				}
			}
		});
	}

	/**
	 * Runs on the calling thread and is skipped when the activity has no request queue; Volley
	 * still delivers the reply to the listeners below.
	 */
	private void GetShufflingFigure() {

		String path = Setting.SERVER2_URL + Setting.SCHOOLIMAGE_URL;
		Uri.Builder builder = Uri.parse(path).buildUpon();
		builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
		builder.appendQueryParameter("CompanyID", AppContents.getParameters()
				.getSchoolId());
		Log.d("CHIN", builder.toString());
		StringRequest shufflingFigureRequest = new StringRequest(Request.Method.GET,
				builder.toString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("CHIN", response);
						List<GetShufflingFigureResponse> responseList = null;
						try {
							responseList = mGson
									.fromJson(
											response,
											new TypeToken<List<GetShufflingFigureResponse>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							// a reply that is not a list (an error object or page) shows no slide
							e.printStackTrace();
						}
						// An empty or unparsable reply leaves the pager empty and shows a toast.
						if (responseList != null && responseList.size() > 0) {
							// without a cache (its DAO could not be made) the slides are only shown
							if (mShufflingFigureDao != null) {
								try {
									mShufflingFigureDao.deleteBySchoolId();
									for (GetShufflingFigureResponse res : responseList) {
										mShufflingFigureDao.createOrUpdate(res);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							// Appending to mImageViews keeps it aligned, because this only runs
							// when the list was empty at init, which added no views.
							mShufflingFigureList = responseList;
							if (mShufflingFigureList.size() > 0) {
								for (int i = 0; i < mShufflingFigureList.size(); i++) {
									ImageView iv = new ImageView(mMenuActivity);
									Gallery.LayoutParams lp = new Gallery.LayoutParams(
											Gallery.LayoutParams.MATCH_PARENT,
											Gallery.LayoutParams.MATCH_PARENT);
									iv.setLayoutParams(lp);
									iv.setScaleType(ImageView.ScaleType.FIT_XY);
									fb.display(
											iv,
											mShufflingFigureList.get(i)
													.getUploadPath());
									mImageViews.add(iv);
								}
								// The start position, the indicator and the timer are set here
								// because init skipped them with no slides.
								mImageAdapter.notifyDataSetChanged();
								mGallery.setCurrentItem(mShufflingFigureList
										.size() * 200);
								mPageIndicatorView
										.setTotalPage(mShufflingFigureList
												.size());
								mPageIndicatorView.setCurrentPage(0);
								mHandler.sendEmptyMessage(0);
							}
						} else {
							Toast.makeText(mMenuActivity, "该学校没有轮播图",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					// A failed request is silent; the pager stays empty.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		shufflingFigureRequest.setTag(mMenuActivity.getRequestTag());
		if (mMenuActivity.getRequestQueue() != null) {
			mMenuActivity.getRequestQueue().add(shufflingFigureRequest);
		}
	}

	// 轮播图每秒计时 , 到 mSecond 秒后自动翻到下一页 .
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// With mSecond 2, counting from 0, two ticks raise the count to 2 and the next tick turns
		// the page; onPageSelected then resets the count.
		public void handleMessage(Message msg) {
			if (mCurrentSecond == mSecond) {
				mGallery.setCurrentItem(mGallery.getCurrentItem() + 1, true);
			} else {
				mCurrentSecond++;
			}
			// Reschedules itself every second until onDestroyView removes message 0.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	private class MyImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Once there are slides, the count is unbounded, so positions are mapped onto slides
			// modulo the list size.
			return mShufflingFigureList.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Object item = null;
			if (mShufflingFigureList.size() != 0) {
				// For example, position 602 with 3 slides shows slide 2.
				int index = position % mShufflingFigureList.size();
				if (mImageViews.get(index) != null) {
					ImageView iv = mImageViews.get(index);
					// with one or two slides it can still be attached at a neighbouring
					// position: this position gets a view of its own
					if (iv.getParent() != null) {
						iv = new ImageView(mMenuActivity);
						iv.setLayoutParams(new Gallery.LayoutParams(
								Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						fb.display(iv, mShufflingFigureList.get(index).getUploadPath());
					}
					((ViewPager) container).addView(iv);
					item = iv;
				}
			}
			// Returns null when there are no slides or no view is stored for the index.
			return item;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the position is set again on each init.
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
	 * MobileFormat decides whether the trimmed input is a valid phone number; a toast tells the
	 * user when it is not.
	 */
	private boolean checkPhoneNumber() {
		String number = mLoginInputID.getText().toString().trim();
		MobileFormat m = new MobileFormat(number);
		boolean isLawful = m.isLawful();
		if (!isLawful) {
			Toast.makeText(mMenuActivity, "请输入正确的手机号！", Toast.LENGTH_SHORT)
					.show();
		}
		return isLawful;
	}

	/**
	 * The phone number is checked first, so at most one toast appears per click, and a password of
	 * only spaces counts as empty.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (checkPhoneNumber()) {
			if (mLoginInputPassword.getText().toString().trim().length() > 0) {
				result = true;
			} else {
				Toast.makeText(mMenuActivity, "请输入密码！", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return result;
	}
}
