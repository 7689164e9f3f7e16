/*
 * Hosts the bottom-tab shell. Four tab views select pages that are shown one at a time in
 * fragment_container. Each page object is cached in a field and reused unless the caller asks for
 * a new one. Pages navigate through the goTo methods, backFragment and setOnBackPressListener.
 * showFragment clears the Back listener whenever it switches to a different page, so each page
 * sets its own after it is shown. The activity also registers itself in SosoApplication and shows
 * the count of unread push messages read from the database.
 */
package com.evsaro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.db.PushResponseDao;
import com.evsaro.app.view.DoubleButtonDialog;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;

/**
 * 主菜单界面：底部4个标签（首页、消息、个人中心、设置），各页面都显示在fragment_container里
 */
public class MenuActivity extends TitleActivity
{
	/** 返回键监听，由显示出来的页面设置*/
	public interface OnBackPressListener
	{
		/**
		 * Called in place of the exit dialog while a listener is set, so the page that is showing
		 * decides what Back does.
		 */
		public void onBackPressListener();
	}

	/** 4个标签，选中状态表示当前标签*/
	public View[] mImageButtons = new View[4];
	/** 当前标签*/
	public int mCurrentIndex = 0;

	public HomeFragment mHomeFragment;
	public NewsFragment mNewsFragment;
	public LoginFragment mLoginFragment;
	public UserFragment mUserFragment;
	public SettingFragment mSettingFragment;
	public UserSettingFragment mUserSettingFragment;
	private RegisterFragment mRegisterFragment;
	private SetPasswordFragment mSetPasswordFragment;
	private ExpressQueryFragment mExpressQueryFragment;
	private MyExpressFragment mMyExpressFragment;
	private ExpressRankFragment mExpressRankFragment;
	private ChangePasswordFragment mChangePasswordFragment;

	/** 正在显示的页面*/
	private Fragment mCurrentFragment;
	private OnBackPressListener mOnBackPressListener;
	/** 未读消息数*/
	private TextView mUnreadNewsNum;
	private PushResponseDao mPushResponseDao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		mImageButtons[0] = findViewById(R.id.home);
		mImageButtons[1] = findViewById(R.id.news);
		mImageButtons[2] = findViewById(R.id.user);
		mImageButtons[3] = findViewById(R.id.setting);
		mUnreadNewsNum = (TextView) findViewById(R.id.unread_news_num);
		// The index is copied into a final local so that each listener keeps its own tab number.
		for (int i = 0; i < mImageButtons.length; i++)
		{
			final int index = i;
			mImageButtons[i].setOnClickListener(new OnMyClickListener() {
				@Override
				public void onMyClick(View v)
				{
					changeView(index);
				}
			});
		}
		try
		{
			// If the DAO cannot be built, the field stays null and reRefreshMsgNum hides the badge
			// instead of failing.
			mPushResponseDao = new PushResponseDao(getHelper());
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

		SosoApplication.mMenuActivity = this;
		reRefreshMsgNum();
		// A launch from a notification opens a fresh messages page; any other launch shows the
		// home tab.
		if (!showPushMessage(getIntent()))
		{
			changeView(0);
		}
	}

	/**
	 * 从通知栏打开时显示消息页，messageType为消息类型
	 */
	private boolean showPushMessage(Intent intent)
	{
		if (intent == null || !intent.getBooleanExtra("pushSystemMessage", false))
		{
			return false;
		}
		Bundle bundle = new Bundle();
		// A missing messageType extra defaults to 1.
		bundle.putInt("messageType", intent.getIntExtra("messageType", 1));
		OnTabSelected(1, true, bundle);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// The global is cleared only if it still points here, so a newer MenuActivity registered
		// since is not wiped.
		if (SosoApplication.mMenuActivity == this)
		{
			SosoApplication.mMenuActivity = null;
		}
		super.onDestroy();
	}

	public void changeView(int index)
	{
		OnTabSelected(index, false, null);
	}

	public void changeView(int index, boolean isNew, Bundle bundle)
	{
		OnTabSelected(index, isNew, bundle);
	}

	/**
	 * 选中标签并显示它的页面
	 * @param index 0首页 1消息 2个人中心（未登录时为登录） 3设置
	 * @param isNew true新建页面（重新加载），false使用保留的页面
	 * @param bundle 页面参数
	 */
	public void OnTabSelected(int index, boolean isNew, Bundle bundle)
	{
		// index must be between 0 and 3; any other value throws ArrayIndexOutOfBoundsException on
		// the next line, before the switch runs. On the first call mCurrentIndex is 0, so tab 0 is
		// deselected and then reselected if index is 0.
		mImageButtons[mCurrentIndex].setSelected(false);
		mImageButtons[index].setSelected(true);
		mCurrentIndex = index;
		switch (index)
		{
		case 0:
			if (isNew || mHomeFragment == null)
			{
				mHomeFragment = new HomeFragment();
			}
			showFragment(mHomeFragment, bundle);
			break;
		case 1:
			if (isNew || mNewsFragment == null)
			{
				mNewsFragment = new NewsFragment();
			}
			showFragment(mNewsFragment, bundle);
			break;
		case 2:
			// Login is checked each time the tab is selected, so the same tab shows either the
			// user page or the login page.
			if (checkIsLogined(false))
			{
				goToUserFragment(bundle, isNew);
			} else
			{
				if (isNew || mLoginFragment == null)
				{
					mLoginFragment = new LoginFragment();
				}
				showFragment(mLoginFragment, bundle);
			}
			break;
		case 3:
			if (isNew || mSettingFragment == null)
			{
				mSettingFragment = new SettingFragment();
			}
			showFragment(mSettingFragment, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Pages outside the tabs follow the same rule: the cached instance is reused unless isNew is
	 * true, and the selected tab does not change.
	 */
	public void goToRegisterFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mRegisterFragment == null)
		{
			mRegisterFragment = new RegisterFragment();
		}
		showFragment(mRegisterFragment, bundle);
	}

	public void goToSetPasswordFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mSetPasswordFragment == null)
		{
			mSetPasswordFragment = new SetPasswordFragment();
		}
		showFragment(mSetPasswordFragment, bundle);
	}

	public void goToExpressQueryFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mExpressQueryFragment == null)
		{
			mExpressQueryFragment = new ExpressQueryFragment();
		}
		showFragment(mExpressQueryFragment, bundle);
	}

	public void goToMyExpressFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mMyExpressFragment == null)
		{
			mMyExpressFragment = new MyExpressFragment();
		}
		showFragment(mMyExpressFragment, bundle);
	}

	public void goToExpressRankFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mExpressRankFragment == null)
		{
			mExpressRankFragment = new ExpressRankFragment();
		}
		showFragment(mExpressRankFragment, bundle);
	}

	public void goToUserFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mUserFragment == null)
		{
			mUserFragment = new UserFragment();
		}
		showFragment(mUserFragment, bundle);
	}

	public void goToUserSettingFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mUserSettingFragment == null)
		{
			mUserSettingFragment = new UserSettingFragment();
		}
		showFragment(mUserSettingFragment, bundle);
	}

	public void goToChangePasswordFragment(Bundle bundle, boolean isNew)
	{
		if (isNew || mChangePasswordFragment == null)
		{
			mChangePasswordFragment = new ChangePasswordFragment();
		}
		showFragment(mChangePasswordFragment, bundle);
	}

	/**
	 * 在fragment_container里显示页面，bundle不为null时作为页面参数（替换原有参数）。
	 * 页面显示时再设置自己的返回键监听，标签页没有监听。
	 */
	public void showFragment(Fragment fragment, Bundle bundle)
	{
		// 新页面直接设置参数；保留的页面可能还在使用中，不能再setArguments，只替换内容
		if (fragment.getArguments() == null)
		{
			// A new page gets the bundle, or an empty one, so getArguments is non-null afterwards
			// and later calls take the other branch.
			fragment.setArguments(bundle != null ? bundle : new Bundle());
		} else if (bundle != null)
		{
			// Clearing first drops keys the new bundle lacks, such as an old prePage. A null
			// bundle keeps the existing arguments.
			fragment.getArguments().clear();
			fragment.getArguments().putAll(bundle);
		}
		// 正在显示的页面不再重新添加
		if (fragment == mCurrentFragment)
		{
			// The arguments were already updated above even on this early return. The page is not
			// added again, so it only sees them if it reads them again.
			return;
		}
		mCurrentFragment = fragment;
		// The listener was set by the page being replaced, so it is dropped here.
		mOnBackPressListener = null;
		// commitAllowingStateLoss lets the switch run even after the activity state has been
		// saved, for example from a network callback; the change may then be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}

	public void removeFragment(Fragment fragment)
	{
		if (fragment == null)
		{
			return;
		}
		if (fragment == mCurrentFragment)
		{
			// Forgetting the current page lets a later showFragment add it again instead of
			// returning early.
			mCurrentFragment = null;
		}
		getSupportFragmentManager().beginTransaction().remove(fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 返回前一页面
	 * @param prePage 前一页面的字段名，如mHomeFragment
	 */
	public void backFragment(String prePage, Bundle bundle)
	{
		// prePage is matched against these field-name strings. An unknown or null value does
		// nothing.
		if ("mHomeFragment".equals(prePage))
		{
			changeView(0, false, bundle);
		} else if ("mLoginFragment".equals(prePage) || "mUserFragment".equals(prePage))
		{
			// 个人中心标签：登录后为个人中心，否则为登录
			changeView(2, false, bundle);
		} else if ("mSettingFragment".equals(prePage))
		{
			changeView(3, false, bundle);
		} else if ("mUserSettingFragment".equals(prePage))
		{
			// Unlike the branches above, this one shows the user settings page without changing
			// the selected tab.
			goToUserSettingFragment(bundle, false);
		}
	}

	public void setOnBackPressListener(OnBackPressListener onBackPressListener)
	{
		mOnBackPressListener = onBackPressListener;
	}

	@Override
	public void onBackPressed()
	{
		// With no listener, Back does not fall through to the default finish; it asks whether to
		// quit.
		if (mOnBackPressListener != null)
		{
			mOnBackPressListener.onBackPressListener();
		} else
		{
			showExitDialog();
		}
	}

	/**
	 * 询问是否退出程序
	 */
	public void showExitDialog()
	{
		final DoubleButtonDialog dialog = new DoubleButtonDialog(this,
				getResources().getDrawable(R.drawable.bg_dialog),
				getString(R.string.warn_exit_msg));
		dialog.setLeftButton("确定", new OnMyClickListener() {
			@Override
			public void onMyClick(View v)
			{
				dialog.dismiss();
				// SosoApplication.finish closes every activity in its list, not only this one.
				SosoApplication.finish();
			}
		});
		dialog.setRightButton("取消", new OnMyClickListener() {
			@Override
			public void onMyClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 刷新未读消息数，为0时（或未登录时）不显示
	 */
	public void reRefreshMsgNum()
	{
		// Stays 0 when the DAO is missing, the user is not logged in or the query fails, and 0
		// hides the badge.
		int num = 0;
		if (mPushResponseDao != null && checkIsLogined(false))
		{
			try
			{
				num = mPushResponseDao.getUnreadNum();
			} catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		if (num > 0)
		{
			mUnreadNewsNum.setText(String.valueOf(num));
			mUnreadNewsNum.setVisibility(View.VISIBLE);
		} else
		{
			mUnreadNewsNum.setVisibility(View.GONE);
		}
	}
}
