/*
 * A request with no fields, whose constructor sets the user-info task name.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 获取用户信息
 * 
 */
public class GetUserInfoRequest extends BaseRequest {

	public GetUserInfoRequest() {
		setTaskName(Setting.SOCKET_USERINFO);
	}
}
