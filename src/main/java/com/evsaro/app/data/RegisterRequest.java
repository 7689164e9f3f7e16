package com.evsaro.app.data;

/**
 * 注册（或找回密码）接口的返回结果
 * 
 */
public class RegisterRequest {

	/**
	 * "NO" 表示注册失败
	 */
	private String Type;// 结果类型
	private String Infor;// 提示信息

	/**
	 * Null when the reply omits the key, so compare as "NO".equals(getType()).
	 */
	public String getType() {
		return Type;
	}

	public String getInfor() {
		return Infor;
	}
}
