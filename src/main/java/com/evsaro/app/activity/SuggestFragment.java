/*
 * Shows a feedback form inside MenuActivity and sends its text to the server. onCreateView injects
 * the views, reads the optional prePage argument, then sets up the shared title bar and back
 * handler before wiring the submit button. Submit builds a SuggestRequest from the text and a
 * local timestamp, puts Setting.SOCKET_SUGGEST in front of its JSON and sends it through the
 * SocketClient singleton. The reply's message is toasted, and on success the fragment switches to
 * tab 3 and removes itself. The progress dialog shown before sending is dismissed on both the
 * reply path and the error path.
 */
package com.evsaro.app.activity;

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
import com.evsaro.app.data.SuggestRequest;
import com.evsaro.app.data.SuggestResponse;
import com.evsaro.app.view.OnMyClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 意见反馈界面
 */
public class SuggestFragment extends Fragment{
	/** 内容*/
	@ViewInject(id = R.id.content)
	private EditText mContentEdit;
	/** 意见反馈提交按钮*/
	@ViewInject(id = R.id.submit_btn)
	private Button mSubmitBtn;
	/** 菜单界面*/
	private MenuActivity mMenuActivity;
	/** 意见反馈*/
	private SuggestFragment mSuggestFragment;
	/** Gson解析*/
	private Gson mGson = new Gson();
	/** 页面跳转前页面*/
	private String mPrePage = "";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.suggest_layout,container, false);
        // Fills the @ViewInject fields from the inflated view; this must run before init() touches
        // mSubmitBtn and mContentEdit.
        InjectUtils.inject(view, this);
        
        // The cast requires the host activity to be a MenuActivity, and every later step goes
        // through this reference.
        mMenuActivity = (MenuActivity) getActivity();
        
        // Kept in a field because inside the anonymous listeners below, this refers to the
        // listener and not to the fragment.
        mSuggestFragment = this;
        
        // 获取前页面参数
        if(this.getArguments() != null) {
        	// A missing key yields "", and with "" the back handler set in init() does nothing.
        	mPrePage = this.getArguments().getString("prePage", "");
        }
       
        initTitle();
        
        init();
        return view;
    }
    
    /**
     * 初始化titile
     */
    private void initTitle() {
    	mMenuActivity.setTitleText("意见反馈");
    	
    	mMenuActivity.setLeftBtn("设置", new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				// Switches to tab 3 and then removes this fragment; a successful submit takes the
				// same two steps.
				mMenuActivity.OnTabSelected(3, true, null);
				
				mMenuActivity.removeFragment(mSuggestFragment);
			}
		});
    	
    	mMenuActivity.hiddenRightBtn();
    }
    
    /**
     * 初始化
     */
    private void init() {
    	// MenuActivity routes back presses to this listener; it returns to the page named by
    	// mPrePage and then drops this fragment.
    	mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			
			@Override
			public void onBackPressListener() {
				// 返回前一页面
				if(mPrePage.length() > 0) {
					mMenuActivity.backFragment(mPrePage, null);
					mMenuActivity.removeFragment(mSuggestFragment);

				}
			}
		});
    	
    	mSubmitBtn.setOnClickListener(new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				// The check trims, so whitespace-only input is refused. The text sent below is
				// not trimmed.
				if(mContentEdit.getText().toString().trim().length() == 0){
					Toast.makeText(mMenuActivity, "请输入您宝贵的意见", Toast.LENGTH_SHORT).show();
				} else {
					// Shown before sending; both the reply callback and the error callback dismiss
					// it.
					mMenuActivity.showProgressDialog();
					// 意见反馈请求
					SuggestRequest suggestRequest = new SuggestRequest();
					suggestRequest.setContext(mContentEdit.getText().toString());
					suggestRequest.setTime(getTime());
					
					// The command constant is joined directly to the JSON with no separator, and
					// the same constant is also passed to send.
					String data = Setting.SOCKET_SUGGEST + mGson.toJson(suggestRequest);
					SocketClient.getInstance().send(data, Setting.SOCKET_SUGGEST, new SocketClient.OnMessageReceivedListener() {
						
						@Override
						public void onMessageReceivedListener(String response) {
							SuggestResponse suggestResponse = mGson.fromJson(response, SuggestResponse.class);
							Toast.makeText(mMenuActivity, suggestResponse.getInfor(), Toast.LENGTH_SHORT).show();
										
							// If the reply is not a success, the form stays open with its text
							// kept, so the user can submit again.
							if(suggestResponse.isSucess()) {
								mMenuActivity.OnTabSelected(3, true, null);
								
								mMenuActivity.removeFragment(mSuggestFragment);
							} 
							
							mMenuActivity.dismissProgressDialog();
						}
					},	new SocketClient.OnErrorListener() {
				
				@Override
				public void OnErrorListener() {
					Toast.makeText(
							mMenuActivity,
							SosoApplication.getCurrentActivity().getString(
									R.string.err_socket_exception),
							Toast.LENGTH_SHORT).show();
					mMenuActivity.dismissProgressDialog();
				}
			});
				}
			}});
    }
   
    /**
     * 获取时间
     */
    private String getTime(){
        // A 24-hour date and time taken from the device clock, formatted as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
	
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
