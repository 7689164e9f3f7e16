/*
 * Lets a logged-in user change their password. Three fields are checked locally, and then only the
 * new password is sent through the shared SocketClient. On a success reply the fragment returns to
 * the user page and stores the new password in SharedPreferences, so later checks use it. The host
 * must be a MenuActivity: the fragment moves the tab highlight to button 2, sets the title and
 * left button, and installs a back handler that acts only when a prePage argument was given.
 */
package com.evsaro.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.SetPasswordRequest;
import com.evsaro.app.data.SetPasswordResponse;
import com.evsaro.app.view.OnMyClickListener;

public class ChangePasswordFragment extends Fragment
{
	@ViewInject(id=R.id.change_password_input_oldpassword)
	private EditText mChangePasswordInputOldpassword;
	@ViewInject(id=R.id.change_password_input_password)
	private EditText mChangePasswordInputPassword;
	@ViewInject(id=R.id.change_password_input_password_again)
	private EditText mChangePasswordInputPasswordAgain;
	@ViewInject(id=R.id.change_password_submit)
	private Button mChangePasswordSubmit;
	
	private Gson mGson = new Gson();
	private MenuActivity mMenuActivity;
	private ChangePasswordFragment mChangePasswordFragment;
	private String mPrePage = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_change_password, container, false);
		InjectUtils.inject(view, this);
		mMenuActivity = (MenuActivity)getActivity();
		
		// Moves the tab highlight: it clears the button at the current index, selects button 2 and
		// records 2 as current, so mImageButtons must have at least three entries.
		mMenuActivity.mImageButtons[mMenuActivity.mCurrentIndex].setSelected(false);
		mMenuActivity.mImageButtons[2].setSelected(true);
		mMenuActivity.mCurrentIndex = 2;
		
		mChangePasswordFragment = this;
		if(getArguments()!=null)
		{
			mPrePage = getArguments().getString("prePage","");
		}
		
		initTitle();
		init();
		
		return view;
	}
	
	/**
	 * 
	 * <p>Title: initTitle</p>
	 * <p>Description: 初始化标题</p>
	 */
	private void initTitle()
	{
		mMenuActivity.setTitleText("修改密码");
		mMenuActivity.setLeftBtn("个人中心",  new OnMyClickListener() {
			@Override
			public void onMyClick(View v) 
			{
				// Opens the user page first and then removes this fragment, the same order used
				// after a successful change.
				mMenuActivity.goToUserFragment(null, true);
				mMenuActivity.removeFragment(mChangePasswordFragment);
			}
		});
		mMenuActivity.hiddenRightBtn();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	/**
	 * 
	 * <p>Title: init</p>
	 * <p>Description: 初始化</p>
	 */
	private void init()
	{
		mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			@Override
			public void onBackPressListener() 
			{
				// With no prePage argument the back press is ignored here.
				if(mPrePage.length()>0)
				{
					mMenuActivity.backFragment(mPrePage,null);
					mMenuActivity.removeFragment(mChangePasswordFragment);
				}
			}
		});
		
		mChangePasswordSubmit.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) 
			{
				// A request is sent only when checkInput passes every rule; otherwise the user
				// sees a single toast and nothing is sent.
				if(checkInput())
				{
					changePassword();
				}
			}
		});
	}
	/**
	 * 
	 * <p>Title: changePassword</p>
	 * <p>Description: 修改密码</p>
	 */
	private void changePassword()
	{
		mMenuActivity.showProgressDialog();
		SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
		// Only the trimmed new password goes into the request; the old password is compared in
		// checkInput against the stored value.
		setPasswordRequest.setPassword(mChangePasswordInputPassword.getText().toString().trim());
		// The message is the command prefix followed directly by the request JSON, and the same
		// prefix is passed to send as its second argument.
		String setPasswordInfor = Setting.SOCKET_SET_PASSWORD + mGson.toJson(setPasswordRequest);
		
		SocketClient.getInstance().send(setPasswordInfor, Setting.SOCKET_SET_PASSWORD, 
				new SocketClient.OnMessageReceivedListener() {
			@Override
			public void onMessageReceivedListener(String response) {
				// If Gson yields null, the toast and navigation are skipped but the dialog still
				// closes.
				SetPasswordResponse setPasswordResponse = mGson.fromJson(response, SetPasswordResponse.class);
				if(setPasswordResponse!=null)
				{
					// The server's infor text is shown whether or not the change succeeded.
					Toast.makeText(mMenuActivity, setPasswordResponse.getInfor(), Toast.LENGTH_SHORT).show();
					if(setPasswordResponse.isSucess())
					{
						mMenuActivity.goToUserFragment(null, true);
						mMenuActivity.removeFragment(mChangePasswordFragment);
						
						// The stored password changes only on success, which keeps the
						// old-password check in checkInput in step with the server.
						SharedPreferences.Editor editor = mMenuActivity.sharedPreferences.edit();
						editor.putString("password", mChangePasswordInputPassword.getText().toString().trim());
						editor.commit();
					}
				}
				mMenuActivity.dismissProgressDialog();
				
			}
		}, new SocketClient.OnErrorListener() {
			@Override
			public void OnErrorListener() 
			{
				// On a socket failure it shows the shared socket error string and closes the
				// dialog, leaving all fields as typed.
				Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
				mMenuActivity.dismissProgressDialog();
			}
		});
	}
	
	private boolean checkInput()
	{
		// Rules run in order and only the first failure is reported: old empty, new empty, repeat
		// empty, old not equal to the stored password, new not equal to repeat. For example, with
		// every field blank only the old-password toast appears. Every comparison uses trimmed
		// text, so " abc " matches "abc".
		boolean result = false;
		if(mChangePasswordInputOldpassword.getText().toString().trim().length()==0)
		{
			Toast.makeText(mMenuActivity, "原密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(mChangePasswordInputPassword.getText().toString().trim().length()==0)
		{
			Toast.makeText(mMenuActivity, "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(mChangePasswordInputPasswordAgain.getText().toString().trim().length()==0)
		{
			Toast.makeText(mMenuActivity, "重复密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!mMenuActivity.sharedPreferences.getString("password", "").equals(mChangePasswordInputOldpassword.getText().toString().trim()))
		{
			Toast.makeText(mMenuActivity, "原密码不正确", Toast.LENGTH_SHORT).show();
		}else if(!mChangePasswordInputPassword.getText().toString().trim().equals(mChangePasswordInputPasswordAgain.getText().toString().trim()))
		{
			Toast.makeText(mMenuActivity, "新密码与重复密码不一致", Toast.LENGTH_SHORT).show();
		}else
		{
			result = true;
		}
		return result;
	}

}
