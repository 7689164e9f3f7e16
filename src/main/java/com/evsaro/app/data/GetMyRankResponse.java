/*
 * Response carrying the rank as a string, on top of the base response fields.
 */
package com.evsaro.app.data;

/**
 * 获取我的排名响应
 * 
 */
public class GetMyRankResponse extends BaseResponse {

	private String RANK;// 排名

	public String getRANK() {
		return RANK;
	}
}
