/*
 * Adds a single error-reason string to the fields inherited from BaseResponse.
 */
package com.evsaro.app.data;

/**
 * 基本错误响应信息
 * 
 */
public class BaseErrorResponse extends BaseResponse {

	/**
	 * 错误原因
	 */
	private String Infor;

	public String getInfor() {
		return Infor;
	}

	public void setInfor(String infor) {
		Infor = infor;
	}
}
