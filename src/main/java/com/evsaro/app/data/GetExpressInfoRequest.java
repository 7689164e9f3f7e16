package com.evsaro.app.data;

public class GetExpressInfoRequest extends BaseRequest {
	
	/**
	 * 运单号
	 */
	private String OddNumber;
	
	/**
	 * The task name chooses the server operation; the trailing "$" is part of the name.
	 */
	public GetExpressInfoRequest() {
		setTaskName("LogisticsInfor$");
	}

	public String getOddNumber() {
		return OddNumber;
	}

	public void setOddNumber(String oddNumber) {
		OddNumber = oddNumber;
	}

	
}
