/*
 * Data holder exposing one read-only text field, Explain.
 */
package com.evsaro.app.data;

/**
 * 关于我们
 * 
 */
public class AboutUsResponse {

	private String Explain;// 说明

	public String getExplain() {
		return Explain;
	}
}
