/*
 * Shows download progress in a MyDialog-styled window with a progress bar, a size label and one
 * close button that takes an OnMyClickListener.
 */
package com.evsaro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririza.yszk.R;

public class DownloadDialog extends Dialog
{
	/**
	 * Public so callers can drive the bar directly; this class never sets its value.
	 */
	public ProgressBar mProgressBar;
	private TextView mDownloadSize;
	private Button mDialogSinglebtn;


	public DownloadDialog(Context context)
	{
		super(context, R.style.MyDialog);

		init();
	}

	private void init()
	{
		setContentView(R.layout.download_dialog_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mDownloadSize = (TextView) findViewById(R.id.download_size);
		mDialogSinglebtn = (Button) findViewById(R.id.dialog_singlebtn);
	}

	public void setCloseBtnClick(OnMyClickListener onClickListener)
	{
		mDialogSinglebtn.setOnClickListener(onClickListener);
	}

	/**
	 * Replaces only the size label text; the progress bar itself is not moved here.
	 */
	public void setProgress(String size)
	{
		mDownloadSize.setText(size);
	}

}
