/*
 * Adds one error-message string to the fields of BaseResponse.
 */
package com.evsaro.app.data;

/**
 * 设置密码响应
 * 
 */
public class SetPasswordResponse extends BaseResponse {

	private String Infor;// 错误信息

	public String getInfor() {
		return Infor;
	}

	public void setInfor(String infor) {
		Infor = infor;
	}

}
