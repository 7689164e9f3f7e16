/*
 * Runs the phone-number screen used both for signing up and, when the "ForgetPassword" argument is
 * true, for resetting a password. It also shows an endlessly looping image carousel, loaded from a
 * local cache or fetched from the server when the cache is empty. Creating the view loads the
 * carousel list first, then sets up the title, then builds the image views, the pager and the
 * button listeners. A verification-code request starts a 60-second resend countdown on the button.
 * Submitting calls the register endpoint, then logs in over the socket with the phone number and
 * code, and on success opens the set-password screen.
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
import com.mani.volley.request.GsonRequest;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.MobileFormat;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.GetVerificationCodeData;
import com.evsaro.app.data.LoginRequest;
import com.evsaro.app.data.LoginResponse;
import com.evsaro.app.data.RegisterRequest;
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.view.OnMyClickListener;
import com.evsaro.app.view.PageIndicatorView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The carousel list, the prebuilt image views and the tick counter are shared by the two handlers,
 * the pager adapter, the page listener and the network callback, all on the main thread.
 */
public class RegisterFragment extends Fragment
{
	/* 获取验证码 */
	@ViewInject(id = R.id.register_get_verification_code)
	private Button mRegisterGetVerificationCode;
	/* 使用手机号注册，请输入手机号码 */
	@ViewInject(id = R.id.register_input_mobile)
	private EditText mRegisterInputMobile;
	/* 输入验证码 */
	@ViewInject(id = R.id.register_verification_code)
	private EditText mRegisterVerificationCode;
	/* 提交 */
	@ViewInject(id = R.id.register_submit)
	private Button mRegisterSubmit;
	/* 页面工具类 */
	private MenuActivity mMenuActivity;
	/* 当前Fragment */
	private Fragment mRegisterFragment;
	/* JSON解析 */
	private Gson mGson = new Gson();
	/* 返回重发验证码时间 */
	private int mCodeSecond = 60;
	/* 标记来源 */
	private boolean isForgetPassword = false;
	/* 轮播图图片延时次数 */
	private int mSecond = 2;
	/* 轮播图图片当前第几次延时次数 */
	private int mCurrentSecond = 0;
	/* 上一页 */
	private String mPrePage = "";
	/* 轮播图表单的广告信息 */
	@ViewInject(id = R.id.gallery)
	private ViewPager mGallery;
	/* 轮播图适配器 */
	private MyImageAdapter mImageAdapter;
	/* 轮播图缓存数据库 */
	private ShufflingFigureDao mShufflingFigureDao;
	/* 轮播图集合 */
	private List<GetShufflingFigureResponse> mShufflingFigureList;
	/* 轮播图图片展示 */
	private FinalBitmap fb;
	/* 轮播图图片索引 */
	@ViewInject(id = R.id.page_indicator_view)
	private PageIndicatorView mPageIndicatorView;
	/* 轮播图集合表单 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/* 轮播图延时 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{

		// Carousel timer, one message per second. With mSecond at 2, the counter goes 0→1→2 on
		// three ticks, and the next tick scrolls, so a page holds for about three seconds after
		// each reset.
		@Override
		public void handleMessage(Message msg)
		{
			// 每秒计数一次，计数达到mSecond时滚动到下一张
			if (mCurrentSecond == mSecond)
			{
				// The pager's count is Integer.MAX_VALUE, so moving forward by one never hits an
				// end within normal use.
				mGallery.setCurrentItem(mGallery.getCurrentItem() + 1, true);
			} else
			{
				mCurrentSecond++;
			}
			// The handler reschedules itself, so the loop only ends when onPause or onResume
			// removes what-0 messages.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}

	};

	@Override
	public void onResume()
	{
		// onCreateView has already run, so mShufflingFigureList is non-null here, either the
		// cached list or an empty one.
		super.onResume();
		// 轮播图计时在onPause时停止，这里重新开始（只保留一个计时）
		mHandler.removeMessages(0);
		// The timer is restarted only when there are images. An empty list is filled later by the
		// network callback, which starts the timer itself.
		if (mShufflingFigureList.size() > 0)
		{
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_register, container,
				false);
		// Fills the @ViewInject fields from the inflated view. This must happen before init() and
		// initTitle() touch any button or the pager.
		InjectUtils.inject(view, this);
		// 页面工具类
		mMenuActivity = (MenuActivity) getActivity();
		// 轮播图图片展示
		fb = FinalBitmap.create(mMenuActivity);
		// 赋值当前Fragment
		mRegisterFragment = this;
		// 区分标记来源
		if (getArguments() != null)
		{
			// Both arguments default when absent: false gives the registration mode, and an empty
			// prePage disables the custom back handling in init().
			isForgetPassword = getArguments().getBoolean("ForgetPassword",
					false);
			mPrePage = getArguments().getString("prePage", "");
		}
		// 轮播图缓存数据库
		try
		{
			// If the cache DAO cannot be built, the field stays null and the network callback
			// skips caching.
			mShufflingFigureDao = new ShufflingFigureDao(
					mMenuActivity.getHelper());
			mShufflingFigureList = mShufflingFigureDao.getBySchoolId();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		// 如果数据库没有缓存拉取网络数据
		if (mShufflingFigureList == null || mShufflingFigureList.size() == 0)
		{
			// The empty list replaces a null or empty result so the adapter, handler and indicator
			// can call size() safely. The async fetch fills in the images later.
			mShufflingFigureList = new ArrayList<GetShufflingFigureResponse>();
			GetShufflingFigure();
		}
		// 初始化标题
		initTitle();
		// 初始化数据
		init();
		return view;
	}

	/**
	 * 初始化标题
	 */
	private void initTitle()
	{
		// Password-reset mode gets a home button and a login button, both of which also remove
		// this fragment. Registration mode gets only a home button.
		if (isForgetPassword)
		{
			mMenuActivity.setTitleText("忘记密码");
			mMenuActivity.setLeftBtn("首页", new OnMyClickListener()
			{

				@Override
				public void onMyClick(View v)
				{
					// Removing the fragment after switching keeps this screen from staying behind
					// in the activity.
					mMenuActivity.changeView(0, false, null);
					mMenuActivity.removeFragment(mRegisterFragment);
				}
			});
			mMenuActivity.setRightBtn("登录", new OnMyClickListener()
			{

				@Override
				public void onMyClick(View v)
				{
					mMenuActivity.changeView(2, true, null);
					mMenuActivity.removeFragment(mRegisterFragment);
				}
			});
		} else
		{
			mMenuActivity.setTitleText("小狗搜搜");
			mMenuActivity.setLeftBtn("首页", new OnMyClickListener()
			{

				@Override
				public void onMyClick(View v)
				{
					// Unlike the reset mode, this path leaves the fragment in place.
					mMenuActivity.changeView(0, false, null);
				}
			});
			mMenuActivity.hiddenRightBtn();
		}
	}

	/**
	 * 初始化数据
	 */
	private void init()
	{
		// 事件监听Fragment回退栈。
		mMenuActivity
				.setOnBackPressListener(new MenuActivity.OnBackPressListener()
				{

					@Override
					public void onBackPressListener()
					{
						// With no previous page named in the arguments, a back press does nothing
						// here.
						if (mPrePage.length() > 0)
						{
							mMenuActivity.backFragment(mPrePage, null);
							mMenuActivity.removeFragment(mRegisterFragment);
						}
					}
				});
		// 轮播图展示（之前创建的图片仍属于旧的ViewPager，先清空）
		mImageViews.clear();
		// Image views are built up front, one per entry, and the adapter reuses them by index.
		if (mShufflingFigureList != null && mShufflingFigureList.size() > 0)
		{
			for (int i = 0; i < mShufflingFigureList.size(); i++)
			{
				ImageView mImageView = new ImageView(mMenuActivity);
				Gallery.LayoutParams mParams = new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
				mImageView.setLayoutParams(mParams);
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				fb.display(mImageView, mShufflingFigureList.get(i)
						.getUploadPath());
				mImageViews.add(mImageView);
			}
			// 设置轮播图显示间隔
			mHandler.sendEmptyMessage(0);
		}
		// 设置轮播图适配器
		mImageAdapter = new MyImageAdapter();
		mGallery.setAdapter(mImageAdapter);
		// Starting far from zero lets the user swipe backward as well. With 3 images the start
		// item is 600, and 600 % 3 = 0, which matches indicator page 0. With an empty list this is
		// item 0 on a pager whose count is 0.
		mGallery.setCurrentItem(mShufflingFigureList.size() * 200);
		// 初始化mPageIndicatorView
		mPageIndicatorView.setTotalPage(mShufflingFigureList.size());
		mPageIndicatorView.setCurrentPage(0);
		// 轮播图滚动监听
		mGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// 重置计时并更新页码指示
				mCurrentSecond = 0;
				// Maps the virtual position back to a real image. For example, with 3 images
				// position 601 becomes page 1. Resetting the counter gives every newly shown page
				// the full delay.
				mPageIndicatorView.setCurrentPage(position
						% mShufflingFigureList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		// 获取手机验证码
		mRegisterGetVerificationCode.setOnClickListener(new OnMyClickListener()
		{

			@Override
			public void onMyClick(View v)
			{
				// Validation and the countdown are handled inside getVerificationCode().
				getVerificationCode();
			}
		});
		// 注册
		mRegisterSubmit.setOnClickListener(new OnMyClickListener()
		{

			@Override
			public void onMyClick(View v)
			{
				registerUser();
			}
		});
	}

	/**
	 * 获取轮播图
	 */
	private void GetShufflingFigure()
	{
		// 地址
		Uri.Builder mShufflingFigureUrl = Uri.parse(
				Setting.SERVER2_URL + Setting.SCHOOLIMAGE_URL).buildUpon();
		// School images are requested for the school id held in AppContents.
		mShufflingFigureUrl.appendQueryParameter("APIKey", "YOUR_API_KEY");
		mShufflingFigureUrl.appendQueryParameter("CompanyID", AppContents
				.getParameters().getSchoolId());
		Log.d("CHIN", mShufflingFigureUrl.toString());
		StringRequest request = new StringRequest(StringRequest.Method.GET,
				mShufflingFigureUrl.toString(), new Response.Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						Log.d("CHIN", response);
						List<GetShufflingFigureResponse> mDates = null;
						try
						{
							// The body is expected to be a JSON array of carousel entries, read
							// through a TypeToken because the target type is generic.
							mDates = mGson
									.fromJson(
											response,
											new TypeToken<List<GetShufflingFigureResponse>>()
											{
											}.getType());
						} catch (JsonSyntaxException e)
						{
							// 返回的不是列表（错误信息或网页）时不显示轮播图
							e.printStackTrace();
						}
						// An empty or unreadable body falls through to the "no carousel" toast.
						if (mDates != null && mDates.size() > 0)
						{
							// 缓存数据库创建失败时只显示，不缓存
							if (mShufflingFigureDao != null)
							{
								try
								{
									// 先删除缓存数据
									mShufflingFigureDao.deleteBySchoolId();
									for (GetShufflingFigureResponse mData : mDates)
									{
										mShufflingFigureDao.createOrUpdate(mData);
									}
								} catch (SQLException e)
								{
									e.printStackTrace();
								}
							}
							// This callback arrives after init() has already cleared mImageViews,
							// so the loop below appends to an empty list.
							mShufflingFigureList = mDates;
							// 轮播图展示
							if (mShufflingFigureList.size() > 0)
							{
								for (int i = 0; i < mShufflingFigureList.size(); i++)
								{
									ImageView mImageView = new ImageView(
											mMenuActivity);
									Gallery.LayoutParams mParams = new Gallery.LayoutParams(
											Gallery.LayoutParams.MATCH_PARENT,
											Gallery.LayoutParams.MATCH_PARENT);
									mImageView.setLayoutParams(mParams);
									mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
									fb.display(mImageView,
											mShufflingFigureList.get(i)
													.getUploadPath());
									mImageViews.add(mImageView);
								}
								// 刷新轮播图
								mImageAdapter.notifyDataSetChanged();
								mGallery.setCurrentItem(mShufflingFigureList
										.size() * 200);
								// 初始化mPageIndicatorView
								mPageIndicatorView.setTotalPage(mShufflingFigureList
										.size());
								mPageIndicatorView.setCurrentPage(0);
								// 设置轮播图显示间隔
								mHandler.sendEmptyMessage(0);
							}
						} else
						{
							Toast.makeText(mMenuActivity, "该学校没有轮播图",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener()
				{

					// A network failure leaves the carousel empty and shows no message.
					@Override
					public void onErrorResponse(VolleyError error)
					{

					}
				});
		// The tag groups this request with the activity's others so Volley can cancel them
		// together.
		request.setTag(mMenuActivity.getRequestTag());
		// If the activity has no queue, the carousel request is simply not sent.
		if (mMenuActivity.getRequestQueue() != null)
		{
			mMenuActivity.getRequestQueue().add(request);
		}
	}

	/**
	 * 注册用户
	 */
	private void registerUser()
	{
		if (checkPhoneNumber())
		{
			// Phone validation comes first. Only then is an empty code rejected, each with its own
			// toast.
			if (mRegisterVerificationCode.getText().toString().length() == 0)
			{
				Toast.makeText(mMenuActivity, "请输入验证码！", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				// 手机号码
				final String PhoneNumber = mRegisterInputMobile.getText()
						.toString();
				// 验证码
				final String VerificationCode = mRegisterVerificationCode
						.getText().toString();
				// 显示进度框
				mMenuActivity.showProgressDialog();
				// 地址
				Uri.Builder mRegisterUrl = Uri.parse(
						Setting.SERVER2_URL + Setting.REGISTERED_URL)
						.buildUpon();
				mRegisterUrl.appendQueryParameter("APIKey", "YOUR_API_KEY");
				mRegisterUrl.appendQueryParameter("PhoneNumber", PhoneNumber);
				// The school id here comes from the "schoolId" shared preference, defaulting to
				// empty. The verification request and the login use AppContents instead.
				mRegisterUrl.appendQueryParameter("SchoolID",
						mMenuActivity.sharedPreferences.getString("schoolId",
								""));
				mRegisterUrl.appendQueryParameter("VerificationCode",
						VerificationCode);
				// 2表示忘记密码
				if (isForgetPassword)
				{
					mRegisterUrl.appendQueryParameter("Category", "2");
				} else
				{
					mRegisterUrl.appendQueryParameter("Category", "1");
				}
				// 请求
				GsonRequest<RegisterRequest> registerRequest = new GsonRequest<RegisterRequest>(
						Request.Method.GET, mRegisterUrl.toString(),
						RegisterRequest.class, null,
						new Response.Listener<RegisterRequest>()
						{

							@Override
							public void onResponse(RegisterRequest response)
							{
								// The server's info text is shown for both outcomes.
								Toast.makeText(mMenuActivity,
										response.getInfor(), Toast.LENGTH_SHORT)
										.show();
								// 如果type为NO 就是错误
								if ("NO".equals(response.getType()))
								{
									mMenuActivity.dismissProgressDialog();
								} else
								{
									
										// On acceptance, the fragment logs in over the socket,
										// using the verification code as the password.
										try
										{
											LoginRequest mLoginRequest = new LoginRequest();
											mLoginRequest
													.setTelephone(PhoneNumber);
											mLoginRequest
													.setPassword(VerificationCode);
											mLoginRequest
													.setSchoolID(AppContents
															.getParameters()
															.getSchoolId());
											try
											{
												// Only versionName is used. If the lookup fails, the
												// version is left unset and the login still goes
												// out.
												PackageInfo info = mMenuActivity
														.getPackageManager()
														.getPackageInfo(
																mMenuActivity
																		.getPackageName(),
																PackageManager.GET_CONFIGURATIONS);
												mLoginRequest
														.setVersionNo(info.versionName);
											} catch (PackageManager.NameNotFoundException e)
											{
												e.printStackTrace();
											}
											// The socket message is the login command prefix
											// followed by the request as JSON. The same prefix is
											// passed again as the key for matching the reply.
											String strRequest = Setting.SOCKET_LOGIN
													+ mGson.toJson(mLoginRequest);
											// 调用socket
											SocketClient
													.getInstance()
													.send(strRequest,
															Setting.SOCKET_LOGIN,
															new SocketClient.OnMessageReceivedListener()
															{

																@Override
																public void onMessageReceivedListener(
																		String message)
																{
																	// The socket reply is parsed as a LoginResponse, and
																	// its success flag decides the outcome.
																	LoginResponse response = mGson
																			.fromJson(
																					message,
																					LoginResponse.class);
																	if (response
																			.isSucess())
																	{
																		Bundle args = new Bundle();
																		args.putString(
																				"prePage",
																				"mUserFragment");
																		// The set-password screen is told to return to
																		// "mUserFragment" on back.
																		mMenuActivity
																				.goToSetPasswordFragment(
																						args,
																						false);
																		// The phone number and code are saved as the stored
																		// credentials. commit() writes them synchronously
																		// before the fragment is removed.
																		SharedPreferences.Editor edit = mMenuActivity.sharedPreferences
																				.edit();
																		edit.putString(
																				"username",
																				PhoneNumber);
																		edit.putString(
																				"password",
																				VerificationCode);
																		edit.commit();
																		// 处理退出Fragment
																		mMenuActivity
																				.removeFragment(mRegisterFragment);
																		AppContents
																				.getParameters()
																				.setLogined(
																						true);
																	} else
																	{
																		// A failed login clears the logged-in flag, and no
																		// message is shown.
																		AppContents
																				.getParameters()
																				.setLogined(
																						false);
																	}
																	// The progress dialog shown at submit is closed on
																	// both login outcomes.
																	mMenuActivity
																			.dismissProgressDialog();
																}
															}, new SocketClient.OnErrorListener()
															{

																@Override
																public void OnErrorListener()
																{
																	// A socket-level failure shows a generic message and
																	// closes the dialog.
																	Toast.makeText(
																			mMenuActivity,
																			"数据请求失败",
																			Toast.LENGTH_SHORT)
																			.show();
																	mMenuActivity
																			.dismissProgressDialog();

																}
															});
										} catch (Exception e)
										{
											// Any exception while building or sending the login is
											// only printed.
											e.printStackTrace();
										}
								}
							}
						}, new Response.ErrorListener()
						{

							@Override
							public void onErrorResponse(VolleyError error)
							{
								// An HTTP failure on registration shows the shared socket-error
								// string through the current activity.
								Toast.makeText(SosoApplication
										.getCurrentActivity(),
										mMenuActivity
												.getString(R.string.err_socket_exception),
										Toast.LENGTH_SHORT).show();
								mMenuActivity.dismissProgressDialog();
							}
						});
				registerRequest.setTag(mMenuActivity.getRequestTag());
				mMenuActivity.getRequestQueue().add(registerRequest);
			}
		}
	}

	/**
	 * An adapter over a pager that seems endless: every virtual position wraps by modulo onto the
	 * prebuilt image views.
	 */
	private class MyImageAdapter extends PagerAdapter
	{

		public Object instantiateItem(View container, int position)
		{
			// Keeps the modulo below from dividing by zero.
			if (mShufflingFigureList.size() == 0)
			{
				return null;
			}
			// For example, with 3 images, positions 5, 8 and 11 all map to image 2.
			position = position % mShufflingFigureList.size();
			// The entry can be null only if mImageViews is shorter than the list. In that case the
			// position gets no view.
			if (mImageViews.get(position) != null)
			{
				ImageView mImageView = mImageViews.get(position);
				// 只有一两张图时，这张图可能还显示在相邻位置，此位置另建一个图片
				if (mImageView.getParent() != null)
				{
					// A view can have only one parent. When the same image is still attached at a
					// neighbouring position, a fresh copy is made that loads the same path.
					mImageView = new ImageView(mMenuActivity);
					mImageView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					fb.display(mImageView, mShufflingFigureList.get(position)
							.getUploadPath());
				}
				((ViewPager) container).addView(mImageView);
				return mImageView;
			} else
			{
				return null;
			}
		}

		/**
		 * Detaching here frees the shared ImageView to be added again at a later position.
		 */
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public int getCount()
		{
			// A count of 0 when empty keeps the pager from asking for items that cannot be built.
			return mShufflingFigureList.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public void finishUpdate(View container)
		{

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{

			// No pager state is saved, so the position is recomputed in init() on each view
			// creation.
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}
	}

	@Override
	public void onPause()
	{
		// Stops the carousel loop while the fragment is not visible. onResume restarts it.
		mHandler.removeMessages(0);
		super.onPause();
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode()
	{
		// 先校验是否输入有误
		if (checkInput())
		{
			// 显示进度框
			mMenuActivity.showProgressDialog();
			// 地址
			Uri.Builder mVerificationCodeUrl = Uri.parse(
					Setting.SERVER2_URL + Setting.VERIFICATIONCODE_URL)
					.buildUpon();
			// Uses the same Category values as registration, so the code is issued for the
			// matching purpose.
			mVerificationCodeUrl.appendQueryParameter("APIKey", "YOUR_API_KEY");
			mVerificationCodeUrl.appendQueryParameter("PhoneNumber",
					mRegisterInputMobile.getText().toString());
			mVerificationCodeUrl.appendQueryParameter("SchoolID", AppContents
					.getParameters().getSchoolId());
			// 2表示忘记密码
			if (isForgetPassword)
			{
				mVerificationCodeUrl.appendQueryParameter("Category", "2");
			} else
			{
				mVerificationCodeUrl.appendQueryParameter("Category", "1");
			}
			// 请求
			GsonRequest<GetVerificationCodeData> getVerificationCodeRequest = new GsonRequest<GetVerificationCodeData>(
					Request.Method.GET, mVerificationCodeUrl.toString(),
					GetVerificationCodeData.class, null,
					new Response.Listener<GetVerificationCodeData>()
					{

						@Override
						public void onResponse(GetVerificationCodeData response)
						{
							// 获取手机验证码成功 按钮不容许点击，1分钟后才能点击
							mHandle.sendMessage(new Message());
							// The countdown starts on any HTTP success, whatever the info text
							// says.
							Toast.makeText(mMenuActivity, response.getInfor(),
									Toast.LENGTH_SHORT).show();
							// 关闭等待框
							mMenuActivity.dismissProgressDialog();
						}
					}, new Response.ErrorListener()
					{

						@Override
						public void onErrorResponse(VolleyError error)
						{
							Toast.makeText(
									SosoApplication.getCurrentActivity(),
									mMenuActivity
											.getString(R.string.err_socket_exception),
									Toast.LENGTH_SHORT).show();
							mMenuActivity.dismissProgressDialog();
						}
					});
			getVerificationCodeRequest.setTag(mMenuActivity.getRequestTag());
			// The request joins the activity's tagged queue, like the other requests.
			mMenuActivity.getRequestQueue().add(getVerificationCodeRequest);
		}
	}

	/**
	 * 验证手机号
	 * 
	 * @return 手机号是否合法
	 */
	private boolean checkPhoneNumber()
	{
		String account = mRegisterInputMobile.getText().toString();

		// Legality of the number is left entirely to MobileFormat.
		boolean mIsLawful = new MobileFormat(account).isLawful();
		if (!mIsLawful)
		{
			Toast.makeText(mMenuActivity, "请输入正确的手机号！", Toast.LENGTH_SHORT)
					.show();
		}
		return mIsLawful;
	}

	/**
	 * 校验输入
	 * 
	 * @return 输入是否有效
	 */
	private boolean checkInput()
	{
		// Because of short-circuiting, the length test only runs after checkPhoneNumber() has
		// passed and shown any toast.
		return checkPhoneNumber()
				&& mRegisterInputMobile.getText().toString().length() > 0;
	}

	private Handler mHandle = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Countdown trace: starting from 60, ticks show 60 down to 1, and the 61st tick sees 0
			// and restores the button, so it stays disabled for about 60 seconds.
			if (mCodeSecond != 0)
			{
				// The button is made non-clickable on every tick, so clicks are blocked throughout
				// the countdown.
				mRegisterGetVerificationCode.setClickable(false);
				mRegisterGetVerificationCode.setText("重新发送("
						+ String.valueOf(mCodeSecond) + ")");
				mCodeSecond--;
				sendMessageDelayed(new Message(), 1000);
			} else
			{
				mRegisterGetVerificationCode.setClickable(true);
				mRegisterGetVerificationCode.setText("点击获取验证码");
				// Resetting to 60 readies the counter for the next successful request.
				mCodeSecond = 60;
			}
		}
	};
}
