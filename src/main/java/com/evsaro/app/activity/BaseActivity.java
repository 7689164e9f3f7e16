/*
 * Base activity that gives each screen shared services: an entry in SosoApplication.mActivityList
 * for its lifetime, a loading dialog, the application's SharedPreferences, a login check and a
 * lazily opened ORMLite DataHelper. onCreate sets the fields that the other methods read, so
 * subclasses must call super.onCreate first. onDestroy releases the helper if it was opened and
 * removes the activity from the list.
 */
package com.evsaro.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.app.VolleyActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.db.DataHelper;
import com.evsaro.app.view.CustomProgressDialog;

public class BaseActivity extends VolleyActivity
{
	public SosoApplication mApplication;
	private CustomProgressDialog mCustomProgressDialog;
	public SharedPreferences sharedPreferences;
	private volatile DataHelper mDataHelper;
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// A touch-down that reaches the activity hides the soft keyboard of whichever view has
		// focus. The touch still goes on to the default handling.
		if(event.getAction() == MotionEvent.ACTION_DOWN)  
        {  
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)  
            {  
                InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);  
                manager.hideSoftInputFromWindow(getCurrentFocus()  
                                .getWindowToken(),  
                        InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }  
        return super.onTouchEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mApplication = SosoApplication.getApplication();
		SosoApplication.mActivityList.add(this);
		// The dialog's context is the application's current activity, not necessarily this one.
		mCustomProgressDialog = new CustomProgressDialog(SosoApplication.getCurrentActivity(), "正在加载中", R.anim.frame);
		
		sharedPreferences = mApplication.mSharedPreferences;
	}

	
	
	
	/**
	 * 
	 * <p>Title: checkIsLogined</p>
	 * <p>Description: 是否登录</p>
	 */
	public boolean checkIsLogined(boolean showToast)
	{
		// Counts as logged in only when both stored username and password are non-empty; neither
		// value is checked any further.
		if(sharedPreferences.getString("username", "").length()==0 || sharedPreferences.getString("password", "").length()==0)
		{
			if(showToast)
				Toast.makeText(SosoApplication.getCurrentActivity(), "请先登录" , Toast.LENGTH_SHORT).show();
			return false;
		}else
		{
			return true;
		}
	}
	
	/**
	 * 
	 * <p>Title: showProgressDialog</p>
	 * <p>Description:显示ProgressDialog </p>
	 */
	public void showProgressDialog() 
	{
		// Rebuilds the dialog if it is missing, again using the current activity as its context.
		if(mCustomProgressDialog == null)
		{
			mCustomProgressDialog = new CustomProgressDialog(SosoApplication.getCurrentActivity(),"正在加载中", R.anim.frame);
		}
		mCustomProgressDialog.show();
	}

	/**
	 * 
	 * <p>Title: dismissProgressDialog</p>
	 * <p>Description:隐藏ProgressDialog </p>
	 */
	public void dismissProgressDialog() 
	{
		if(mCustomProgressDialog!=null)
		{
			mCustomProgressDialog.dismiss();
		}
	}
	
	public DataHelper getHelper()
    {
        // Opened on first use and then reused until onDestroy. OpenHelperManager counts each
        // getHelper, so opening once keeps the single release balanced.
        if (mDataHelper == null)
        {
        	mDataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
        }
        return mDataHelper;
    }
	
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Released only if it was opened, which pairs the one getHelper call with one
        // releaseHelper.
        if (mDataHelper != null)
        {
            OpenHelperManager.releaseHelper();
            mDataHelper = null;
        }
        // Unregisters the activity, mirroring the add in onCreate.
        SosoApplication.mActivityList.remove(this);
    }
}
