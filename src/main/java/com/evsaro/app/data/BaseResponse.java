package com.evsaro.app.data;

/**
 * 基本响应信息
 * 
 */
public class BaseResponse {

	private String TaskID;// 任务标识
	/**
	 * SocketClient routes the reply to the listener registered under this name.
	 */
	private String TaskName;// 任务名称
	/**
	 * The misspelled name "Sucess" must match the response key.
	 */
	private boolean Sucess;// 请求是否成功

	public String getTaskName() {
		return TaskName;
	}

	/**
	 * False when the reply does not contain the key.
	 */
	public boolean isSucess() {
		return Sucess;
	}
}
