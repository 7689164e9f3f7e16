/*
 * Base click listener that hides the soft keyboard and refreshes the menu's message count before
 * passing the click to the subclass's onMyClick.
 */
package com.evsaro.app.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsaro.app.SosoApplication;

/**
 *
 * 点击事件监听，屏蔽掉连击
 */
public abstract class OnMyClickListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) SosoApplication.getCurrentActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		if(SosoApplication.mMenuActivity!=null){
			SosoApplication.mMenuActivity.reRefreshMsgNum();
		}
		// The view is non-clickable only during the synchronous onMyClick call and becomes
		// clickable again as soon as that call returns.
		v.setClickable(false);
		onMyClick(v);
		v.setClickable(true);
	}

	public abstract void onMyClick(View V);
}
