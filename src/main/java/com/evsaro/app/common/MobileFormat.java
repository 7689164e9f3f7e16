/*
 * Wraps one phone string and checks it against a precompiled pattern shared by all instances.
 */
package com.evsaro.app.common;

import java.util.regex.Pattern;

/**
 * 手机号格式校验：大陆11位手机号，以1开头，第二位为3-9。
 */
public class MobileFormat
{
	/**
	 * For example, "13812345678" matches; "12812345678" fails on the second digit, and "
	 * 13812345678" fails on the leading space.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	private String mMobile;

	public MobileFormat(String mobile)
	{
		mMobile = mobile;
	}

	/**
	 * 是否为合法的手机号（null 不合法，前后空格不去除）
	 */
	public boolean isLawful()
	{
		return mMobile != null && MOBILE_PATTERN.matcher(mMobile).matches();
	}
}
