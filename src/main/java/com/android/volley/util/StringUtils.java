/*
 * Static string helpers: hex-encoding bytes, MD5 digests, GBK length counts and timestamped image
 * file names. md5 feeds its digest through byte2HexString, and both counting methods return 0 for
 * null or whitespace-only input.
 */
package com.android.volley.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 字符串小工具
 */
public class StringUtils {
	
	/**
	 *将byte[]转化成十六进制字符串
	 */
	public static final String byte2HexString(byte[] b) {
	    // Each byte becomes exactly two hex digits, so capacity is twice the length.
	    StringBuilder buffer = new StringBuilder(b.length * 2);
	    int i;

	    for (int offset = 0; offset < b.length; offset++) {
	        i = b[offset];

	        if (i < 0) {
	            // Maps a signed byte to 0..255, e.g. -1 becomes 255, printed as ff.
	            i += 256;
	        }

	        // Pads single hex digits, e.g. 10 gives 0a rather than a.
	        if (i < 16) {
	            buffer.append("0");
	        }

	        buffer.append(Integer.toHexString(i));
	    }

	    return buffer.toString();
	}
	
	/** 计算md5摘要,返回十六进制字符串; null返回空字符串
	 */
	public static final String md5(String s) {
        String str = "";
        if (s != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // Uses the platform default charset, so non-ASCII input may hash differently
                // across devices.
                byte[] bytes = md.digest(s.getBytes());
                str = byte2HexString(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
	
	/** 计算字符数(GBK字节数的一半,向上取整). null或仅含空白时返回0.
	 * @return 整数
	 */
	public static final int countTextChars(String str) {
		int chars = 0;
		try {
			// Halves the GBK byte count rounding up, e.g. "abc" is 3 bytes, giving 2.
			chars = (str == null || str.trim().length() <= 0) ? 0 : (int) Math.ceil((double) str.getBytes("GBK").length / 2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return chars;
	}
	
	/** 计算字符串的GBK字节数. null或仅含空白时返回0.
	 */
	public static final int countTextBytes(String str) {
		int bytes = 0;
		try {
			bytes = (str == null || str.trim().length() <= 0) ? 0 : str.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	public static final String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoting keeps IMG literal; names repeat only within the same millisecond.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmssSSS");
		return dateFormat.format(date) + ".png";
	}
}
