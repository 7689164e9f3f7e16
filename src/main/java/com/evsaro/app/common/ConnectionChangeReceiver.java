/*
 * Re-establishes the shared socket connection and logs in again when a connectivity broadcast
 * arrives. The mReconnect flag on the SocketClient singleton acts as a gate: it is cleared when a
 * broadcast takes up an attempt and set again when that attempt ends, and broadcasts arriving
 * while it is clear are ignored. mIsConnecting marks an attempt in progress. The login uses the
 * username and password stored in the current activity's shared preferences.
 */
package com.evsaro.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evsaro.app.SosoApplication;
import com.evsaro.app.activity.BaseActivity;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The client is created lazily from the current activity's database helper, which requires
        // that activity to be a BaseActivity.
        if(SocketClient.getInstance()==null){
            SocketClient.init(context,((BaseActivity) SosoApplication.getCurrentActivity()).getHelper());
        }
        if(SocketClient.getInstance()!=null&&SocketClient.getInstance().mReconnect){
            // Clearing the flag first claims this attempt, and each branch below that gives up
            // sets it again.
            SocketClient.getInstance().mReconnect = false;
            // devices without a mobile or wifi radio report null network info
            if((mobNetInfo==null||!mobNetInfo.isConnected())&&(wifiNetInfo==null||!wifiNetInfo.isConnected())){
                // With neither mobile nor wifi connected, the gate is reopened and nothing else
                // happens, so a later broadcast can retry.
                SocketClient.getInstance().mReconnect = true;
            }else if(SocketClient.getInstance().isConnecting()||SocketClient.getInstance().mIsConnecting){
                // An attempt already under way also reopens the gate without starting another one.
                SocketClient.getInstance().mReconnect = true;
            }else{
                // Set before connecting so the check above rejects overlapping attempts.
                SocketClient.getInstance().mIsConnecting = true;
              Log.d("CHIN","reconnectReceiver");
                SocketClient.getInstance().conectServer(new SocketClient.OnMessageReceivedListener() {
                        @Override
                        public void onMessageReceivedListener(String message) {
                            // Unless both a username and a password are stored, there is nothing
                            // to log in with, so both flags are reset and no login is sent.
                            if(((BaseActivity)SosoApplication.getCurrentActivity()).sharedPreferences.getString("username","").length()==0||
                                    ((BaseActivity)SosoApplication.getCurrentActivity()).sharedPreferences.getString("password","").length()==0){
                                SocketClient.getInstance().mReconnect = true;
                                SocketClient.getInstance().mIsConnecting = false;
                            }else{
                                // Both login callbacks end the attempt the same way, whatever the
                                // login result.
                                SocketClient.getInstance().mLoginReceivedListener = new SocketClient.OnMessageReceivedListener() {
                                    @Override
                                    public void onMessageReceivedListener(String message) {
                                        SocketClient.getInstance().mReconnect = true;
                                        SocketClient.getInstance().mIsConnecting = false;
                                    }
                                };
                                SocketClient.getInstance().mLoginErrorListener = new SocketClient.OnErrorListener() {
                                    @Override
                                    public void OnErrorListener() {
                                        SocketClient.getInstance().mReconnect = true;
                                        SocketClient.getInstance().mIsConnecting = false;
                                    }
                                };
                                // Credentials are read again from preferences at this point rather
                                // than captured earlier.
                                SocketClient.getInstance().loginTask(((BaseActivity)SosoApplication.getCurrentActivity()).sharedPreferences.getString("username",""),
                                             ((BaseActivity)SosoApplication.getCurrentActivity()).sharedPreferences.getString("password",""));
                            }
                        }
                }, new SocketClient.OnErrorListener() {
                        @Override
                        public void OnErrorListener() {
                          // A connect failure is handed to connectionChangeReconnect; the flags
                          // are not reset in this callback.
                          SocketClient.getInstance().connectionChangeReconnect();
                        }
                    });

            }
        }

    }

}
