/*
 * Activity that lights the screen and shows a title and content over the lock screen, taken from
 * the launching Intent's Title and Content extras. It suspends the keyguard while it is alive. Its
 * OK button opens MenuActivity and closes the popup.
 */
package com.evsaro.app.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pririza.yszk.R;
import com.evsaro.app.activity.MenuActivity;

public class LockPopup extends Activity
{
	/**
	 * Set in onCreate and used in onDestroy, so onDestroy depends on onCreate having reached the
	 * keyguard setup.
	 */
	private KeyguardManager.KeyguardLock mKeyguardLock;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
// 获取window对象，设置锁屏时显示并点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.lockpopup);

		KeyguardManager kgManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Keyguard is disabled while the popup shows; onDestroy enables it again.
		mKeyguardLock = kgManager.newKeyguardLock("");
// 屏蔽键盘锁
		mKeyguardLock.disableKeyguard();

		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("Title"));
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("Content"));
		// finish runs right after MenuActivity starts, so the popup ends once the user confirms,
		// and its onDestroy then restores the keyguard.
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(LockPopup.this, MenuActivity.class);
				startActivity(i);
				finish();

			}
		});


	}

	@Override
	protected void onDestroy()
	{
		// 恢复键盘锁
		mKeyguardLock.reenableKeyguard();
		super.onDestroy();
	}
}
