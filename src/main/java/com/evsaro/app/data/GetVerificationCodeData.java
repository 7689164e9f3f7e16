/*
 * Result holder for the verification-code request; it holds only a message text.
 */
package com.evsaro.app.data;

/**
 * 获取短信验证码的返回结果
 * 
 */
public class GetVerificationCodeData {

	private String Infor;// 提示信息

	public String getInfor() {
		return Infor;
	}
}
