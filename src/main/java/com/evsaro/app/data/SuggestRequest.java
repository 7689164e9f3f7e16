package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

/**
 * 建议与投诉
 * 
 */
public class SuggestRequest extends BaseRequest {

	/**
	 * The JSON key is "Context", taken from the field name.
	 */
	private String Context;// 意见内容
	private String Time;// 提交时间

	public SuggestRequest() {
		// Fixes the task name as "Feedback$".
		setTaskName(Setting.SOCKET_SUGGEST);
	}

	public void setContext(String context) {
		Context = context;
	}

	public void setTime(String time) {
		Time = time;
	}
}
