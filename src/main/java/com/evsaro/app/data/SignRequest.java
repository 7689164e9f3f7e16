package com.evsaro.app.data;

/**
 * 用户签到
 * 
 */
public class SignRequest extends BaseRequest {

	public SignRequest() {
		// Fixes the task name as "SignIn$".
		setTaskName("SignIn$");
	}
}
