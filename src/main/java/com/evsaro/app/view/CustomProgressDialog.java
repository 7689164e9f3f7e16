/*
 * Loading dialog with the MyDialog style that shows a text and a frame animation set as the image
 * view's background. The animation starts in show, after the window is displayed.
 */
package com.evsaro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririza.yszk.R;

/**
 * 加载中对话框：帧动画加提示文字，显示时开始播放动画。
 */
public class CustomProgressDialog extends Dialog
{
	private ImageView mLoadingIv;
	private TextView mLoadingTv;

	/**
	 * @param content 提示文字
	 * @param animRes 帧动画资源（animation-list），作为 loadingIv 的背景
	 */
	public CustomProgressDialog(Context context, String content, int animRes)
	{
		// The layout must contain loadingIv and loadingTv, or the setters below throw a
		// NullPointerException.
		super(context, R.style.MyDialog);

		setContentView(R.layout.progress_dialog);
		mLoadingIv = (ImageView) findViewById(R.id.loadingIv);
		mLoadingTv = (TextView) findViewById(R.id.loadingTv);
		mLoadingIv.setBackgroundResource(animRes);
		mLoadingTv.setText(content);
	}

	@Override
	public void show()
	{
		super.show();
		Drawable background = mLoadingIv.getBackground();
		// The instanceof check allows a background that is not animated; in that case nothing is
		// started.
		if (background instanceof AnimationDrawable)
		{
			((AnimationDrawable) background).start();
		}
	}
}
