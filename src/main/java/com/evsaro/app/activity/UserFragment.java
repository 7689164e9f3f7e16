/*
 * Runs the personal-centre tab. It first fills in nickname, phone, score and sign-in state from
 * the locally stored user row, keyed by the username and schoolId in the activity's shared
 * preferences, and then refreshes them from the server. The refresh is a chain: getUserInfo sends
 * from a new thread, each of its outcomes leads to getUScore, and each outcome of that leads to
 * getIsSignIn, so the requests go out one after another. Replies are saved through UserInfoDao and
 * to the shared AppContents user object before the views change. The three menu entries open other
 * fragments with prePage set.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.BaseErrorResponse;
import com.evsaro.app.data.BaseResponse;
import com.evsaro.app.data.GetIsSignInkRequest;
import com.evsaro.app.data.GetScoreResponse;
import com.evsaro.app.data.GetUscoreRequest;
import com.evsaro.app.data.GetUserInfoRequest;
import com.evsaro.app.data.GetUserInfoResponse;
import com.evsaro.app.data.SignRequest;
import com.evsaro.app.data.SignResponse;
import com.evsaro.app.db.UserInfoDao;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个人中心主面板
 */
public class UserFragment extends Fragment {
	
	@ViewInject(id = R.id.user_avatar)
	private ImageView mUserAvatar;
	/** 昵称*/
	@ViewInject(id = R.id.nick_name)
	private TextView mNickName;
	/** 电话*/
	@ViewInject(id = R.id.phone_number)
	private TextView mPhoneNumber;
	/** 个人设置*/
	@ViewInject(id = R.id.user_setting_btn)
	private RelativeLayout mUserSettingBtn;
	
	/** 我的快递*/
	@ViewInject(id = R.id.my_express_btn)
	private FrameLayout mMyExpressBtn;
	/** 我的等级*/
	@ViewInject(id = R.id.my_rank_btn)
	private FrameLayout mMyRankBtn;
	/** 积分Txt*/
	@ViewInject(id = R.id.scroe_txt)
	private TextView mScroeTxt;
	/** 签到*/
	@ViewInject(id = R.id.sign_btn)
	private TextView mSignBtn;
	
	/** Gson解析*/
	private Gson mGson = new Gson();
	/** 主菜单*/
	private MenuActivity mMenuActivity;
	/** UserInfo数据库操作*/
	private UserInfoDao mUserInfoDao;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_layout,container, false);
        InjectUtils.inject(view, this);
        
        mMenuActivity = (MenuActivity) getActivity();
        try { 
			// The DAO wraps the activity's database helper; a SQLException here is only printed.
			mUserInfoDao = new UserInfoDao(mMenuActivity.getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
        init();
        return view;
    }
	@Override
    public void onResume() {
        super.onResume();
    }
	
	/**
	 * 初始化
	 */
	private void init() {		
		try {
			// Missing preference keys are read as "", so the lookup uses empty strings when
			// nothing has been saved.
			List<GetUserInfoResponse> userList = mUserInfoDao.getUserInfo(mMenuActivity.sharedPreferences.getString("username", ""),mMenuActivity.sharedPreferences.getString("schoolId",""));
			// If no row is stored, the views keep their layout defaults until the server replies
			// arrive.
			if (userList != null && userList.size() > 0) {
				// The cached row becomes the shared user object, which the sign-in and score
				// handlers later read and change.
				AppContents.getParameters().setmUserInfoResponse(
						userList.get(0));
				// The name falls back from nickname to real name; if both are empty, the text is
				// left unchanged.
				if (userList.get(0).getNickName() != null
						&& userList.get(0).getNickName().length() > 0) {
					mNickName.setText(userList.get(0).getNickName());
				} else {
					if (userList.get(0).getName() != null
							&& userList.get(0).getName().length() > 0) 
					mNickName.setText(userList.get(0).getName());
				}

				mPhoneNumber.setText(userList.get(0).getTelephone());
				// A null or empty stored score is shown as "0".
				if (userList.get(0).getScore() != null
						&& userList.get(0).getScore().length() != 0) {
					mScroeTxt.setText(userList.get(0).getScore());
				} else {
					mScroeTxt.setText("0");
				}

				// 今天已签到
				if (userList.get(0).isSignIn()
						&& getSysTime().equals(userList.get(0).getSignTime())) {
					mSignBtn.setText("已签到");
					mSignBtn.setClickable(false);
				} else {
					mSignBtn.setText("签到");
					mSignBtn.setClickable(true);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Started after the local fill, so cached values appear first and are overwritten as the
		// replies come in.
		getUserInfo();

		mMenuActivity.hiddenLeftBtn();
		mMenuActivity.hiddenRightBtn();
		
		mUserAvatar.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_avatar));

		mMenuActivity.setTitleText("个人中心");
		
		// 个人设置点击事件
		mUserSettingBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				Bundle data = new Bundle();
				// Each entry passes "mUserFragment" as prePage so that the target fragment's back
				// handling can return here.
				data.putString("prePage", "mUserFragment");
				mMenuActivity.goToUserSettingFragment(data, false);
			}
		});
		
		// 我的快递点击事件
		mMyExpressBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				Bundle data = new Bundle();
				data.putString("prePage", "mUserFragment");
				mMenuActivity.goToMyExpressFragment(data, false);
			}
		});
		
		// 我的等级
		mMyRankBtn.setOnClickListener(new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				Bundle data = new Bundle();
				data.putString("prePage", "mUserFragment");
				mMenuActivity.goToExpressRankFragment(data, false);
			}
		});
		
		// 签到
		mSignBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				mMenuActivity.showProgressDialog();
				// 签到请求
				SignRequest signData = new SignRequest();
				// No fields are set on the request, so the payload is the command constant
				// followed by the default JSON of SignRequest.
				String data = Setting.SOCKET_SIGNIN + mGson.toJson(signData);
				
				SocketClient.getInstance().send(data, Setting.SOCKET_SIGNIN, new SocketClient.OnMessageReceivedListener() {
					
					@Override
					public void onMessageReceivedListener(String response) {
						SignResponse signResponse = mGson.fromJson(response, SignResponse.class);
						
						if(signResponse != null) {
							if (signResponse.isSucess()) {
								mSignBtn.setText("已签到");
								mSignBtn.setClickable(false);
								//签到成功后给用户增加1积分，无积分时按0计
								String oldScore = AppContents.getParameters()
										.getmUserInfoResponse().getScore();
								// A null or empty score counts as 0, so a stored "7" becomes "8"
								// and an empty score becomes "1".
								int currentScore = (oldScore == null || oldScore.length() == 0)
										? 0 : Integer.parseInt(oldScore);
								AppContents
										.getParameters()
										.getmUserInfoResponse()
										.setScore(
												String.valueOf(currentScore + 1));
								mScroeTxt.setText(AppContents.getParameters()
										.getmUserInfoResponse().getScore());
								
								try {
									// Saves the flag and the new score under the same username and
									// schoolId key that init() reads from.
									mUserInfoDao.updateIsSignIn(mMenuActivity.sharedPreferences.getString("username", ""), true, mMenuActivity.sharedPreferences.getString("schoolId", ""));
									mUserInfoDao.updateScore(mMenuActivity.sharedPreferences.getString("username", ""), AppContents.getParameters().getmUserInfoResponse().getScore(), mMenuActivity.sharedPreferences.getString("schoolId", ""));
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							Toast.makeText(SosoApplication.getCurrentActivity(), signResponse.getInfor(), Toast.LENGTH_SHORT).show();
							// A refused sign-in also disables the button and labels it as signed,
							// so a refusal is shown the same way as a sign-in already done today.
							if(!signResponse.isSucess()) {
								mSignBtn.setClickable(false);
								mSignBtn.setText("已签到");
							}
							mMenuActivity.dismissProgressDialog();
						}
					}
				}, new SocketClient.OnErrorListener() {
					
					@Override
					public void OnErrorListener() {
						Toast.makeText(SosoApplication.getCurrentActivity(), SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
						mMenuActivity.dismissProgressDialog();
					}
				});
			}
		});
	}
	
   /**
     * 获取系统日期
     */
    private String getSysTime(){
        // Gives only the date, in the same yyyy-MM-dd form that init() compares against the stored
        // signTime.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return sDateFormat.format(new Date());
    }

	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	private void getUserInfo(){
		// Only the first send is made from this new thread; the rest of the chain continues from
		// its callbacks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetUserInfoRequest userInfoRequest = new GetUserInfoRequest();
				String data = Setting.SOCKET_USERINFO + mGson.toJson(userInfoRequest);
				
				SocketClient.getInstance().send(data, Setting.SOCKET_USERINFO, new SocketClient.OnMessageReceivedListener() {
					
					@Override
					public void onMessageReceivedListener(String response) {
						// The reply is first read as an error response. It counts as an error only
						// when it is not a success and carries a non-empty infor; anything else is
						// parsed again as user info.
						BaseErrorResponse baseErrorResponse = mGson.fromJson(response, BaseErrorResponse.class);
						
						if(baseErrorResponse != null && !baseErrorResponse.isSucess()
								&& baseErrorResponse.getInfor() != null 
								&& baseErrorResponse.getInfor().length() > 0) {
							Toast.makeText(SosoApplication.getCurrentActivity(), baseErrorResponse.getInfor(), Toast.LENGTH_SHORT).show();
							
							// getUScore is called on the error branch, the data branch and the
							// error listener, so the chain continues whatever the outcome.
							getUScore();
						} else {
							GetUserInfoResponse userInfoResponse = mGson.fromJson(response, GetUserInfoResponse.class);
							
							if(userInfoResponse != null) {
								try {
									// The fresh row is stored locally before it replaces the
									// shared user object.
									mUserInfoDao.insertInfo(userInfoResponse);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								AppContents.getParameters().setmUserInfoResponse(userInfoResponse);
								
								if(userInfoResponse.getNickName() != null && 
										userInfoResponse.getNickName().length() > 0) {
									mNickName.setText(userInfoResponse.getNickName());
								} else if(userInfoResponse.getName() != null && 
										userInfoResponse.getName().length() > 0) {
									mNickName.setText(userInfoResponse.getName());
								}
								
								mPhoneNumber.setText(userInfoResponse.getTelephone());
							}
							
							getUScore();
						}
					}
				},
				new SocketClient.OnErrorListener() {
					
					@Override
					public void OnErrorListener() {
						getUScore();
					}
				});
            }
		}).start();
	}
	
	/**
	 * 获取用户积分
	 */
	private void getUScore() {
		GetUscoreRequest userScoreRequest = new GetUscoreRequest();
		String data = Setting.SOCKET_USCORE + mGson.toJson(userScoreRequest);
		
		SocketClient.getInstance().send(data, Setting.SOCKET_USCORE, new SocketClient.OnMessageReceivedListener() {
			
			@Override
			public void onMessageReceivedListener(String response) {
				GetScoreResponse scoreResponse = mGson.fromJson(response, GetScoreResponse.class);
				if(scoreResponse != null) {
					// This relies on a user object already being set in AppContents, either by
					// init's cached row or by the user-info reply.
					AppContents.getParameters().getmUserInfoResponse().setScore(scoreResponse.getScore());
					
					try {
						mUserInfoDao.updateScore(mMenuActivity.sharedPreferences.getString("username", ""), scoreResponse.getScore(),mMenuActivity.sharedPreferences.getString("schoolId", ""));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					if(scoreResponse.getScore() != null && scoreResponse.getScore().length() != 0) {
						mScroeTxt.setText(scoreResponse.getScore());
					} else {
						mScroeTxt.setText("0");
					}
				}
				
				// Called whether or not the reply parsed, so the sign-in check always follows.
				getIsSignIn();
			}
		}, new SocketClient.OnErrorListener() {
			
			@Override
			public void OnErrorListener() {
				getIsSignIn();
			}
		});
	}
	
	/**
	 * 判断用户今天是否签到
	 */
	private void getIsSignIn() {
		GetIsSignInkRequest isSignInRequest = new GetIsSignInkRequest();
		String data = Setting.SOCKET_ISSIGNIN + mGson.toJson(isSignInRequest);
		
		SocketClient.getInstance().send(data, Setting.SOCKET_ISSIGNIN, new SocketClient.OnMessageReceivedListener() {
			
			@Override
			public void onMessageReceivedListener(String response) {
				BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
				if(baseResponse != null) {
					
					try {
						// A success reply means the user has not signed in today, so the stored
						// flag is its negation; isSucess true gives signIn false and enables the
						// "签到" button.
						mUserInfoDao.updateIsSignIn(mMenuActivity.sharedPreferences.getString("username", ""), !baseResponse.isSucess(), mMenuActivity.sharedPreferences.getString("schoolId", ""));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					AppContents.getParameters().getmUserInfoResponse().setSignIn(!baseResponse.isSucess());
					
					if (!baseResponse.isSucess()) {
						mSignBtn.setText("已签到");
						mSignBtn.setClickable(false);
					} else {
						mSignBtn.setText("签到");
						mSignBtn.setClickable(true);
					}
				}
			}
		}, new SocketClient.OnErrorListener() {
			
			// A socket error ends the chain here and leaves the button as it was.
			@Override
			public void OnErrorListener() {
			}
		});
	}
}
