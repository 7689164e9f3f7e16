/*
 * Shows the signed-in user's profile in editable fields, checks the input and sends it to the
 * server over the shared socket connection. Views are bound by annotation injection. After that,
 * init fills them from the cached user info in AppContents and wires the host MenuActivity's back,
 * left-button, password and submit actions. A submit that passes every check sends a PerfectInfo
 * command. On a successful reply the same cached user object is updated, saved through
 * UserInfoDao, and the user fragment is shown. Each navigation path switches the host's view first
 * and then removes this fragment.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.SetUserInfoRequest;
import com.evsaro.app.data.SetUserInfoResponse;
import com.evsaro.app.db.UserInfoDao;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;

import static com.evsaro.app.common.Setting.SOCKET_PERFECTINFO;

public class UserSettingFragment extends Fragment {
    @ViewInject(id = R.id.user_name_edit)
    private EditText mUserNameEdit;
    @ViewInject(id = R.id.user_nick_edit)
    private EditText mUserNickEdit;
    @ViewInject(id = R.id.user_address_edit)
    private EditText mUserAddressEdit;
    @ViewInject(id = R.id.user_shortnum_edit)
    private EditText mUserShortnumEdit;
    @ViewInject(id = R.id.user_phonenum_edit)
    private TextView mUserPhonenumEdit;
    @ViewInject(id = R.id.user_change_password)
    private TextView mUserChangePassword;
    @ViewInject(id = R.id.submit_btn)
    private TextView mSubmitBtn;

    private UserInfoDao mUserInfoDao;
    /**
     * Holds this fragment so the anonymous listeners can pass it to removeFragment.
     */
    private UserSettingFragment mUserSettingFragment;
    /**
     * Host activity, cast once in onCreateView; every callback in this class calls into it.
     */
    private MenuActivity mMenuActivity;
    /**
     * One Gson instance both serializes the request and parses the reply.
     */
    private Gson  mGson= new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_setting_layout,
                container, false);
        // The cast requires the host to be a MenuActivity; any other host throws
        // ClassCastException here.
        mMenuActivity = (MenuActivity)getActivity();
        mUserSettingFragment = this;
        try {
            // The DAO is built on the host's database helper. A SQLException is only printed, and
            // view creation continues.
            mUserInfoDao = new UserInfoDao(mMenuActivity.getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Injection must run before init, because init reads the annotated fields and sets
        // listeners on them, and they are null until injected.
        InjectUtils.inject(view, this);
        init();
        return view;
    }
    /**
     * Returns true only when every character lies in a CJK ideograph, CJK punctuation, general
     * punctuation or halfwidth/fullwidth block. For example, "张三" passes, while "张3" fails at '3',
     * which is Basic Latin. The fullwidth block also admits fullwidth letters and digits. An empty
     * string returns true, so callers check emptiness first, as the submit handler does.
     */
    public boolean isChinese(String c){

        for (int i = 0; i < c.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c.charAt(i));
            if(!(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)){
                return false;
            }
        }

        return true;

    }
    private void init() {
        mMenuActivity.setTitleText("我的账户");
        // These reads assume the cached user info is already loaded. The phone number is shown in
        // a TextView and is not part of the request sent on submit.
        mUserNameEdit.setText(AppContents.getParameters().getmUserInfoResponse().getName());
        mUserNickEdit.setText(AppContents.getParameters().getmUserInfoResponse().getNickName());
        mUserAddressEdit.setText(AppContents.getParameters().getmUserInfoResponse().getAddress());
        mUserShortnumEdit.setText(AppContents.getParameters().getmUserInfoResponse().getShortTelePhone());
        mUserPhonenumEdit.setText(AppContents.getParameters().getmUserInfoResponse().getTelephone());
        // Back press switches the host's view first and only then removes this fragment.
        mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
            @Override
            public void onBackPressListener() {
                mMenuActivity.changeView(2, true, null);
                mMenuActivity.removeFragment(mUserSettingFragment);
            }
        });
        mMenuActivity.setLeftBtn("个人中心", new OnMyClickListener() {
            @Override
            public void onMyClick(View v) {
                mMenuActivity.goToUserFragment(null,true);
                mMenuActivity.removeFragment(mUserSettingFragment);
            }
        });
        mUserChangePassword.setOnClickListener(new OnMyClickListener() {
            @Override
            public void onMyClick(View v) {
                Bundle bundle = new Bundle();
                // Tags the bundle with this fragment's name under prePage before switching to the
                // password screen.
                bundle.putString("prePage", "mUserSettingFragment");
                mMenuActivity.goToChangePasswordFragment(bundle,false);
                mMenuActivity.removeFragment(mUserSettingFragment);
            }
        });
        mSubmitBtn.setOnClickListener(new OnMyClickListener() {
            @Override
            public void onMyClick(View v) {
                // Checks run in order and stop at the first failure, showing one toast: empty
                // name, non-Chinese name, empty nickname, empty address, empty short number. Only
                // when all pass is anything sent.
                if(mUserNameEdit.getText().toString().trim().length()==0){
                    Toast.makeText(mMenuActivity,"请输入真实姓名",Toast.LENGTH_SHORT).show();
                }else if(!isChinese(mUserNameEdit.getText().toString().trim())){
                    Toast.makeText(mMenuActivity,"真实姓名只能输入中文",Toast.LENGTH_SHORT).show();
                }else if(mUserNickEdit.getText().toString().trim().length()==0){
                    Toast.makeText(mMenuActivity,"请输入昵称",Toast.LENGTH_SHORT).show();
                }else if(mUserAddressEdit.getText().toString().trim().length()==0){
                    Toast.makeText(mMenuActivity,"请输入地址",Toast.LENGTH_SHORT).show();
                }else if(mUserShortnumEdit.getText().toString().trim().length()==0){
                    Toast.makeText(mMenuActivity,"请输入短号",Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog stays up until one of the two socket callbacks below dismisses
                    // it.
                    mMenuActivity.showProgressDialog();
                    SetUserInfoRequest request = new SetUserInfoRequest();
                    request.setName(mUserNameEdit.getText().toString().trim());
                    request.setNickName(mUserNickEdit.getText().toString().trim());
                    request.setAddress(mUserAddressEdit.getText().toString().trim());
                    request.setShortTelePhone(mUserShortnumEdit.getText().toString().trim());
                    // The wire message is the command prefix followed directly by the JSON body,
                    // e.g. PerfectInfo${...}. The prefix is also passed separately to send.
                    String data = SOCKET_PERFECTINFO+mGson.toJson(request);
                    SocketClient.getInstance().send(data, SOCKET_PERFECTINFO, new SocketClient.OnMessageReceivedListener() {
                        @Override
                        public void onMessageReceivedListener(String message) {
                            SetUserInfoResponse response = mGson.fromJson(message, SetUserInfoResponse.class);
                            // The server's info text is shown for both success and failure
                            // replies.
                            Toast.makeText(mMenuActivity, response.getInfor(),Toast.LENGTH_SHORT).show();
                            if(response.isSucess()){
                                // On success the shared cached user object is changed in place,
                                // using the edit field values as read again at reply time. Other
                                // screens reading AppContents therefore see the new profile.
                                AppContents.getParameters().getmUserInfoResponse().setName(mUserNameEdit.getText().toString().trim());
                                AppContents.getParameters().getmUserInfoResponse().setNickName(mUserNickEdit.getText().toString().trim());
                                AppContents.getParameters().getmUserInfoResponse().setAddress(mUserAddressEdit.getText().toString().trim());
                                AppContents.getParameters().getmUserInfoResponse().setShortTelePhone(mUserShortnumEdit.getText().toString().trim());
                                try {
                                    // createOrUpdate writes the same object to the local database.
                                    // A failure is only printed, and navigation still proceeds.
                                    mUserInfoDao.createOrUpdate(AppContents.getParameters().getmUserInfoResponse());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                mMenuActivity.goToUserFragment(null, true);
                                mMenuActivity.removeFragment(mUserSettingFragment);
                            }
                            // Dismissed on every reply; in the success case this happens after
                            // navigation.
                            mMenuActivity.dismissProgressDialog();
                        }
                    }, new SocketClient.OnErrorListener() {
                        @Override
                        public void OnErrorListener() {
                            // The error text comes from the current activity's resources, not from
                            // the host activity.
                            Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
                            mMenuActivity.dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
