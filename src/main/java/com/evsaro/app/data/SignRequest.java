/*
 * A request with no fields, whose constructor sets the sign-in task name.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 用户签到
 * 
 */
public class SignRequest extends BaseRequest {

	public SignRequest() {
		setTaskName(Setting.SOCKET_SIGNIN);
	}
}
