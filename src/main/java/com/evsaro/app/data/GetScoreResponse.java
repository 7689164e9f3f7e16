/*
 * Response carrying the score as a string, on top of the base response fields.
 */
package com.evsaro.app.data;

/**
 * 获取用户积分响应
 * 
 */
public class GetScoreResponse extends BaseResponse {

	private String Score;// 积分

	public String getScore() {
		return Score;
	}
}
