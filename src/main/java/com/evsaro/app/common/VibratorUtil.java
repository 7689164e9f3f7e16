/*
 * Vibrates the device for a given number of milliseconds through the system vibrator service.
 */
package com.evsaro.app.common;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 手机震动工具类（需要 VIBRATE 权限）
 */
public class VibratorUtil
{
	/**
	 * 震动指定的毫秒数
	 */
	public static void Vibrate(final Activity activity, long milliseconds)
	{
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		// Returns without vibrating when the service lookup gives null.
		if (vib != null)
		{
			vib.vibrate(milliseconds);
		}
	}
}
