/*
 * A request that carries a waybill number. The constructor fixes the task name to the express-info
 * constant, so callers need to set only the number.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

public class GetExpressInfoRequest extends BaseRequest {
	
	/**
	 * 运单号
	 */
	private String OddNumber;
	
	public GetExpressInfoRequest() {
		setTaskName(Setting.SOCKET_EXPRESSINFO);
	}

	public String getOddNumber() {
		return OddNumber;
	}

	public void setOddNumber(String oddNumber) {
		OddNumber = oddNumber;
	}

	
}
