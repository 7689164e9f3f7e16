/*
 * Request that updates user profile fields. The constructor sets the task name from Setting, so
 * callers only fill in the four text fields.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 设置用户信息
 * 
 */
public class SetUserInfoRequest extends BaseRequest {

	/**
	 * Any field left unset stays null.
	 */
	private String Name;// 真实姓名
	private String NickName;// 昵称
	private String Address;// 地址
	private String ShortTelePhone;// 短号

	public SetUserInfoRequest() {
		// Fixes the task name as "PerfectInfo$".
		setTaskName(Setting.SOCKET_PERFECTINFO);
	}

	public void setName(String name) {
		Name = name;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setShortTelePhone(String shortTelePhone) {
		ShortTelePhone = shortTelePhone;
	}
}
