/*
 * Shows a dialog with an image, a message and two buttons, built from doublebtn_dialog_layout in
 * the MyDialog style. On each side, one Button shows the label text and a separate Button receives
 * the click listener.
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

public class DoubleButtonDialog extends Dialog {
	private Button mLeftButton;
	private Button mRightButton;
	private ImageView mImageView;
	private TextView mMsgTextView;
	private Button mDialogLeftTxt;
	private Button mDialogRightTxt;


	/**
	 * init inflates the layout and looks up the views first, because the image and message views
	 * must exist before they are filled.
	 */
	public DoubleButtonDialog(Context context, Drawable picture, String msg)
	{
		super(context, R.style.MyDialog);

		init();
		mImageView.setBackgroundDrawable(picture);
		mMsgTextView.setText(msg);
	}

	/**
	 * Must run before any field is used, since every view field stays null until this lookup.
	 */
	private void init()
	{
		setContentView(R.layout.doublebtn_dialog_layout);
		mLeftButton = (Button) findViewById(R.id.dialog_leftbtn);
		mRightButton = (Button) findViewById(R.id.dialog_rightbtn);
		mImageView = (ImageView) findViewById(R.id.dialog_img);
		mMsgTextView = (TextView) findViewById(R.id.dialog_txt);
		mDialogLeftTxt = (Button) findViewById(R.id.dialog_left_txt);
		mDialogRightTxt = (Button) findViewById(R.id.dialog_right_txt);
	}

	/**
	 * The text goes to dialog_left_txt while the listener goes to dialog_leftbtn, so the labelled
	 * view and the clickable view are different widgets.
	 */
	public void setLeftButton(String text, View.OnClickListener onClickListener)
	{
		mDialogLeftTxt.setText(text);
		mLeftButton.setOnClickListener(onClickListener);
	}

	public void setRightButton(String text, View.OnClickListener onClickListener)
	{
		mDialogRightTxt.setText(text);
		mRightButton.setOnClickListener(onClickListener);
	}
}
