/*
 * Settings tab page. Each row opens a new child page with prePage set to mSettingFragment, checks
 * for a new version, or asks whether to exit. The version check reads this package's versionName
 * and queries the version URL through the activity's Volley queue. For version types 2 and 3 it
 * shows an update dialog; otherwise it shows a toast.
 */
package com.evsaro.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.mani.volley.request.GsonRequest;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.VersionResponse;
import com.evsaro.app.view.DoubleButtonDialog;
import com.evsaro.app.view.OnMyClickListener;

/**
 * 设置界面（第4个标签）
 */
public class SettingFragment extends Fragment
{
	/** 切换学校*/
	@ViewInject(id = R.id.school_setting)
	private View mSchoolSetting;
	/** 意见反馈*/
	@ViewInject(id = R.id.suggest)
	private View mSuggest;
	/** 检查新版本*/
	@ViewInject(id = R.id.check_new_version)
	private View mCheckNewVersion;
	/** 关于我们*/
	@ViewInject(id = R.id.about)
	private View mAbout;
	/** 退出*/
	@ViewInject(id = R.id.exit)
	private View mExit;

	private MenuActivity mMenuActivity;
	/**
	 * Stays empty if the package lookup fails, and is then sent as an empty VersionNo.
	 */
	private String mVersionName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.setting_layout, container, false);
		// The views must be injected before init registers the click listener on them.
		InjectUtils.inject(view, this);
		mMenuActivity = (MenuActivity) getActivity();

		initTitle();
		init();
		return view;
	}

	private void initTitle()
	{
		mMenuActivity.setTitleText("设置");
		mMenuActivity.hiddenLeftBtn();
		mMenuActivity.hiddenRightBtn();
	}

	private void init()
	{
		// One listener serves all five rows; onViewClick dispatches on the view id.
		OnMyClickListener onClickListener = new OnMyClickListener() {
			@Override
			public void onMyClick(View v)
			{
				onViewClick(v);
			}
		};
		mSchoolSetting.setOnClickListener(onClickListener);
		mSuggest.setOnClickListener(onClickListener);
		mCheckNewVersion.setOnClickListener(onClickListener);
		mAbout.setOnClickListener(onClickListener);
		mExit.setOnClickListener(onClickListener);
	}

	private void onViewClick(View v)
	{
		// 打开的页面按返回键时回到设置
		Bundle bundle = new Bundle();
		bundle.putString("prePage", "mSettingFragment");
		switch (v.getId())
		{
		case R.id.school_setting:
			// Child pages are new instances each time and are not cached in MenuActivity's fields.
			mMenuActivity.showFragment(new SchoolSelectFragment(), bundle);
			break;
		case R.id.suggest:
			mMenuActivity.showFragment(new SuggestFragment(), bundle);
			break;
		case R.id.check_new_version:
			checkVersion();
			break;
		case R.id.about:
			mMenuActivity.showFragment(new AboutFragment(), bundle);
			break;
		case R.id.exit:
			mMenuActivity.showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查新版本，请求与启动时（LoadingActivity）相同
	 */
	private void checkVersion()
	{
		try
		{
			PackageInfo pinfo = mMenuActivity.getPackageManager().getPackageInfo(
					mMenuActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mVersionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Each query parameter is URL-encoded by the builder and appended to the version URL.
		Uri.Builder builder = Uri.parse(Setting.VERSION_URL).buildUpon();
		builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
		builder.appendQueryParameter("VersionNo", mVersionName);
		builder.appendQueryParameter("Platform", "1");

		mMenuActivity.showProgressDialog();
		GsonRequest<VersionResponse> versionRequest = new GsonRequest<VersionResponse>(
				Request.Method.GET, builder.toString(), VersionResponse.class, null,
				new Response.Listener<VersionResponse>() {
					@Override
					public void onResponse(VersionResponse response)
					{
						// Each callback closes the progress dialog before doing anything else.
						mMenuActivity.dismissProgressDialog();
						// A null response, or any version type other than 2 or 3, is treated as up
						// to date; type 1, for example, shows the toast.
						if (response != null
								&& (response.getVersionType() == 2 || response.getVersionType() == 3))
						{
							showUpdateDialog(response);
						} else
						{
							Toast.makeText(mMenuActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error)
					{
						mMenuActivity.dismissProgressDialog();
						Toast.makeText(mMenuActivity, mMenuActivity.getString(R.string.err_socket_exception),
								Toast.LENGTH_SHORT).show();
					}
				});
		// Tagged with the activity's request tag so that a cancelAll with that tag drops the
		// request.
		versionRequest.setTag(mMenuActivity.getRequestTag());
		mMenuActivity.getRequestQueue().add(versionRequest);
	}

	/**
	 * 提示更新，与首页启动时的提示相同：类型2可以取消，类型3只能更新或退出
	 */
	private void showUpdateDialog(final VersionResponse response)
	{
		final DoubleButtonDialog dialog = new DoubleButtonDialog(mMenuActivity,
				getResources().getDrawable(R.drawable.bg_dialog_update),
				"有新的内容需要更新\n最新版本:" + response.getVersionNo() + "\n当前版本:" + mVersionName);
		dialog.setLeftButton("立即更新", new OnMyClickListener() {
			@Override
			public void onMyClick(View v)
			{
				// The dialog stays open after the download starts.
				SocketClient.getInstance().downLoadApk(response.getDownLoadAddress());
			}
		});
		if (response.getVersionType() == 3)
		{
			// A type 3 dialog cannot be dismissed with Back or by tapping outside. The only
			// choices are to update or to close every open activity.
			dialog.setCancelable(false);
			dialog.setRightButton("退出应用", new OnMyClickListener() {
				@Override
				public void onMyClick(View v)
				{
					SosoApplication.finish();
				}
			});
		} else
		{
			dialog.setRightButton("取消更新", new OnMyClickListener() {
				@Override
				public void onMyClick(View v)
				{
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
}
