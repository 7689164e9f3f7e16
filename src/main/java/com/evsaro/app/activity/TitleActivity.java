/*
 * Gives subclasses a shared title bar. setContentView inflates title_layout into the window, then
 * places the subclass layout inside its body frame. Each of the two buttons has a setter that sets
 * its label, makes it visible and attaches its click listener, and a hide method that sets it
 * GONE.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririza.yszk.R;
import com.evsaro.app.view.OnMyClickListener;

/**
 * 带标题栏的父界面,可以统一管理
 */
public class TitleActivity extends BaseActivity {
	/** 标题*/
	protected TextView mTitleText;
	/** 左按钮*/
	protected TextView mLeftBtn;
	/** 右按钮*/
	protected TextView mRightBtn;
	/** 内容*/
	protected FrameLayout mBody;
	
	@Override
	public void setContentView(int layoutResID) {
		// The layout the caller asks for is not set directly; title_layout becomes the content,
		// and the caller's layout goes into its body.
		super.setContentView(R.layout.title_layout);

		mTitleText = (TextView) findViewById(R.id.title_text);
		mLeftBtn = (TextView) findViewById(R.id.left_btn);
		mRightBtn = (TextView) findViewById(R.id.right_btn);
		mBody = (FrameLayout) findViewById(R.id.body);
		mBody.requestFocus();

		// With attachToRoot set to true, the inflated views are added to mBody, so the views above
		// must be found first.
		getLayoutInflater().inflate(layoutResID, mBody, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitleText(String text) {
		mTitleText.setText(text);
	}
	/**
	 * 设置左按钮
	 * @param text
	 * @param listener
	 */
	public void setLeftBtn(String text, OnMyClickListener listener) {
		mLeftBtn.setText(text);
		// Calling this after hiddenLeftBtn makes the button visible again.
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(listener);
	}
	
	/**
	 * 隐藏左按钮
	 */
	public void hiddenLeftBtn() {
		mLeftBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 设置右按钮
	 * @param text
	 * @param listener
	 */
	public void setRightBtn(String text, OnMyClickListener listener) {
		mRightBtn.setText(text);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setOnClickListener(listener);
	}
	
	/**
	 * 隐藏右按钮
	 */
	public void hiddenRightBtn() {
		mRightBtn.setVisibility(View.GONE);
	}
}
