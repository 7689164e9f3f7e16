/*
 * Shows a MyDialog-styled dialog with an image, a message and one button, built from
 * singlebtn_dialog_layout.
 */
package com.evsaro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririza.yszk.R;

public class SingleButtonDialog extends Dialog
{
	private Button mSingleButton;
	private ImageView mImageView;
	private TextView mMsgTextView;
	private Button mDialogSingletxt;


	/**
	 * init inflates the layout and finds the views, so it must run before the picture and message
	 * are set.
	 */
	public SingleButtonDialog(Context context, Drawable picture, String msg)
	{
		super(context, R.style.MyDialog);

		init();
		mImageView.setBackgroundDrawable(picture);
		mMsgTextView.setText(msg);
	}

	private void init()
	{
		setContentView(R.layout.singlebtn_dialog_layout);
		mSingleButton = (Button) findViewById(R.id.dialog_singlebtn);
		mImageView = (ImageView) findViewById(R.id.dialog_img);
		mMsgTextView = (TextView) findViewById(R.id.dialog_txt);
		mDialogSingletxt = (Button) findViewById(R.id.dialog_singletxt);
	}

	/**
	 * The label text goes to dialog_singletxt and the listener to dialog_singlebtn, two separate
	 * widgets; this relies on init having already found both views.
	 */
	public void setButton(String text, View.OnClickListener onClickListener)
	{
		mDialogSingletxt.setText(text);
		mSingleButton.setOnClickListener(onClickListener);
	}


}
