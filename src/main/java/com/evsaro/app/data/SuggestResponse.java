/*
 * Adds one prompt or error string to the fields of BaseResponse.
 */
package com.evsaro.app.data;

/**
 * 建议与投诉响应
 * 
 */
public class SuggestResponse extends BaseResponse {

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
