/*
 * A request carrying a new password. The constructor runs the BaseRequest constructor first and
 * only then sets the set-password task name.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 设置现密码
 * 
 */
public class SetPasswordRequest extends BaseRequest {

	private String Password;

	public SetPasswordRequest() {
		super();
		setTaskName(Setting.SOCKET_SET_PASSWORD);
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

}
