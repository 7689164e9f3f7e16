/*
 * Holds process-wide state: a static self reference, the list of open activities, the menu
 * activity, a first-load flag and the private "soso" preferences. onCreate fills these and sets
 * the download path before any activity starts. finish closes every activity in the list.
 */
package com.evsaro.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口，管理全局的配置和打开的界面
 */
public class SosoApplication extends Application
{
	private static SosoApplication mApplication;
	/** 打开的界面，最后一个为当前界面（BaseActivity创建时加入，销毁时移除）*/
	public static List<Activity> mActivityList = new ArrayList<Activity>();
	/** 主菜单界面（MenuActivity创建时设置）*/
	public static MenuActivity mMenuActivity;
	/** 程序启动后第一次加载（首页只在第一次加载时检查版本）*/
	public static boolean mIsFirstLoad = true;
	/** 程序的配置*/
	public SharedPreferences mSharedPreferences;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// getApplication returns null until this line has run.
		mApplication = this;
		mSharedPreferences = getSharedPreferences("soso", MODE_PRIVATE);
		AppContents.init();
		// 下载的安装包放在外部存储上，系统的安装程序才能读取
		Setting.FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static SosoApplication getApplication()
	{
		return mApplication;
	}

	/**
	 * 当前界面，没有打开的界面时为null
	 */
	public static Activity getCurrentActivity()
	{
		if (mActivityList.size() == 0)
		{
			return null;
		}
		// The last entry is the one added most recently; with [A, B] this returns B.
		return mActivityList.get(mActivityList.size() - 1);
	}

	/**
	 * 关闭所有打开的界面
	 */
	public static void finish()
	{
		// 界面销毁时会从列表中移除自己，所以遍历副本
		for (Activity activity : new ArrayList<Activity>(mActivityList))
		{
			activity.finish();
		}
	}
}
