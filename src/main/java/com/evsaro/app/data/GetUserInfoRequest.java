package com.evsaro.app.data;

/**
 * 获取用户信息
 * 
 */
public class GetUserInfoRequest extends BaseRequest {

	public GetUserInfoRequest() {
		// Fixes the task name as "UserInfo$".
		setTaskName("UserInfo$");
	}
}
