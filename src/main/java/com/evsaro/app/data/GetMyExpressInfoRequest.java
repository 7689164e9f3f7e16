/*
 * A request holding a page number; unlike its sibling requests, its constructor sets no task name
 * itself.
 */
package com.evsaro.app.data;

public class GetMyExpressInfoRequest extends BaseRequest {

	/**
	 * 页数
	 */
	private int Page;

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

}
