package com.evsaro.app.data;

/**
 * 获取用户积分
 * 
 */
public class GetUscoreRequest extends BaseRequest {

	public GetUscoreRequest() {
		// Fixes the task name as "UScore$".
		setTaskName("UScore$");
	}
}
