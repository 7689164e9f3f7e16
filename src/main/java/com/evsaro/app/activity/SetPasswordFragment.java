/*
 * Password-setting page shown inside MenuActivity. It checks that the two entries match, then
 * sends the new password through the shared socket client as the set-password command followed by
 * JSON. On success it stores the password in preferences, shows a fresh user page and removes
 * itself. Each time its view is created it sets up the title bar and Back handling, and Back
 * returns to the page named by the prePage argument.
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

/**
 * 注册（或忘记密码）后用验证码登录，再设置密码
 */
public class SetPasswordFragment extends Fragment
{
	@ViewInject(id=R.id.set_password_input_password)
	private EditText mSetPasswordInputPassword;
	@ViewInject(id=R.id.set_password_input_password_again)
	private EditText mSetPasswordInputPasswordAgain;
	@ViewInject(id=R.id.set_password_submit)
	private Button mSetPasswordSubmit;

	private Gson mGson = new Gson();
	private MenuActivity mMenuActivity;
	/**
	 * Self reference so the anonymous listeners can pass this fragment to removeFragment.
	 */
	private SetPasswordFragment mSetPasswordFragment;
	/**
	 * Stays empty unless the arguments carry prePage. An empty value makes Back do nothing.
	 */
	private String mPrePage = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_set_password, container, false);
		// Injection must run before init, which attaches a listener to the injected submit button.
		InjectUtils.inject(view, this);
		mMenuActivity = (MenuActivity)getActivity();

		mSetPasswordFragment = this;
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
		mMenuActivity.setTitleText("设置密码");
		mMenuActivity.setLeftBtn("个人中心",  new OnMyClickListener() {
			@Override
			public void onMyClick(View v) 
			{
				// A new user page is shown first, and then this page is removed from the fragment
				// manager.
				mMenuActivity.goToUserFragment(null, true);
				mMenuActivity.removeFragment(mSetPasswordFragment);
			}
		});
		mMenuActivity.hiddenRightBtn();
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
				// With no prePage, Back is consumed: the page does not change and no exit dialog
				// appears.
				if(mPrePage.length()>0)
				{
					mMenuActivity.backFragment(mPrePage,null);
					mMenuActivity.removeFragment(mSetPasswordFragment);
				}
			}
		});

		mSetPasswordSubmit.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) 
			{
				if(checkInput())
				{
					setPassword();
				}
			}
		});
	}

	/**
	 * 
	 * <p>Title: setPassword</p>
	 * <p>Description: 设置密码</p>
	 */
	private void setPassword()
	{
		mMenuActivity.showProgressDialog();
		// The password is trimmed to match what checkInput compared; " abc " is sent and stored as
		// "abc".
		final String password = mSetPasswordInputPassword.getText().toString().trim();
		SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
		setPasswordRequest.setPassword(password);
		// The message is the command string with the request JSON appended directly after it.
		String setPasswordInfor = Setting.SOCKET_SET_PASSWORD + mGson.toJson(setPasswordRequest);

		SocketClient.getInstance().send(setPasswordInfor, Setting.SOCKET_SET_PASSWORD, 
				new SocketClient.OnMessageReceivedListener() {
			@Override
			public void onMessageReceivedListener(String response) {
				// Gson returns null for an empty reply. In that case no toast appears and only the
				// progress dialog is closed.
				SetPasswordResponse setPasswordResponse = mGson.fromJson(response, SetPasswordResponse.class);
				if(setPasswordResponse!=null)
				{
					Toast.makeText(mMenuActivity, setPasswordResponse.getInfor(), Toast.LENGTH_SHORT).show();
					if(setPasswordResponse.isSucess())
					{
						// The password is saved under "password" only after the server reports
						// success; commit writes synchronously.
						SharedPreferences.Editor editor = mMenuActivity.sharedPreferences.edit();
						editor.putString("password", password);
						editor.commit();

						mMenuActivity.goToUserFragment(null, true);
						mMenuActivity.removeFragment(mSetPasswordFragment);
					}
				}
				mMenuActivity.dismissProgressDialog();
			}
		}, new SocketClient.OnErrorListener() {
			@Override
			public void OnErrorListener() 
			{
				// The error text is read through the current activity, so at least one activity
				// must be in SosoApplication's list when this runs.
				Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
				mMenuActivity.dismissProgressDialog();
			}
		});
	}

	private boolean checkInput()
	{
		boolean result = false;
		// Checks run in order and stop at the first failure, so only one message is shown.
		// Comparison uses trimmed text, so "a " and "a" count as equal.
		if(mSetPasswordInputPassword.getText().toString().trim().length()==0)
		{
			Toast.makeText(mMenuActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(mSetPasswordInputPasswordAgain.getText().toString().trim().length()==0)
		{
			Toast.makeText(mMenuActivity, "重复密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!mSetPasswordInputPassword.getText().toString().trim().equals(mSetPasswordInputPasswordAgain.getText().toString().trim()))
		{
			Toast.makeText(mMenuActivity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else
		{
			result = true;
		}
		return result;
	}
}
