/*
 * A request with no fields, whose constructor sets the user-score task name.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 获取用户积分
 * 
 */
public class GetUscoreRequest extends BaseRequest {

	public GetUscoreRequest() {
		setTaskName(Setting.SOCKET_USCORE);
	}
}
