/*
 * Adds one error-message string to the fields of BaseResponse.
 */
package com.evsaro.app.data;

/**
 * 登录响应
 * 
 */
public class LoginResponse extends BaseResponse {

	/**
	 * 错误提示
	 */
	private String Infor;

	public String getInfor() {
		return Infor;
	}

	public void setInfor(String infor) {
		Infor = infor;
	}
}
