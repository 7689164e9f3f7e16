package com.evsaro.app;

import static org.junit.Assert.assertEquals;

import com.android.volley.util.StringUtils;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void md5HexAndGbkCountsOfMixedBlankAndNullText()
	{
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
		assertEquals("", StringUtils.md5(null));
		assertEquals("0aff10", StringUtils.byte2HexString(new byte[] { 0x0a, (byte) 0xff, 0x10 }));

		// two ASCII bytes and two GBK characters of two bytes each
		assertEquals(6, StringUtils.countTextBytes("ab快递"));
		assertEquals(3, StringUtils.countTextChars("ab快递"));
		assertEquals(2, StringUtils.countTextChars("abc"));
		assertEquals(0, StringUtils.countTextBytes(" \t"));
		assertEquals(0, StringUtils.countTextChars(" \t"));
		assertEquals(0, StringUtils.countTextBytes(null));
		assertEquals(0, StringUtils.countTextChars(null));
	}
}
