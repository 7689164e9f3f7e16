/*
 * A request with no fields, whose constructor sets the sign-in-check task name.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 判断用户是否签到
 * 
 */
public class GetIsSignInkRequest extends BaseRequest {

	public GetIsSignInkRequest() {
		setTaskName(Setting.SOCKET_ISSIGNIN);
	}
}
