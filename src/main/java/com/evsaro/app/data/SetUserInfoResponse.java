/*
 * Extends BaseResponse with a single error-message string.
 */
package com.evsaro.app.data;

/**
 * 设置用户信息
 * 
 */
public class SetUserInfoResponse extends BaseResponse {

	private String Infor;// 错误信息

	public String getInfor() {
		return Infor;
	}

	public void setInfor(String infor) {
		Infor = infor;
	}

}
