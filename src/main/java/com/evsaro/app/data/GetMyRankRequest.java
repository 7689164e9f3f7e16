package com.evsaro.app.data;

public class GetMyRankRequest extends BaseRequest {

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            任务名称
	 */
	public GetMyRankRequest(String name) {
		// The task name comes from the caller, which lets one class serve several rank queries.
		setTaskName(name);
	}
}
