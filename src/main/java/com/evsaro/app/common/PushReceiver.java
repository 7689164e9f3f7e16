/*
 * Calls SosoApplication.finish when the broadcast's integer extra action equals 10001.
 */
package com.evsaro.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsaro.app.SosoApplication;

/**
 * Push消息处理receiver，收到结束指令时关闭程序。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getInt yields 0 for an absent action, which matches no case.
        switch (intent.getExtras().getInt("action")){
            case 10001:
                Log.d("CHIN","finish");
                SosoApplication.finish();
                break;
        }

    }

}
