/*
 * A plain holder for one app version record: numeric id, version string, download address, type,
 * platform, description, download count and order. Numeric fields are 0 and strings are null until
 * set.
 */
package com.evsaro.app.data;

/**
 * 版本更新响应
 * 
 */
public class VersionResponse {

	private long ID;// ID
	/**
	 * The version number is text, so compareTo orders it character by character. For example,
	 * "1.10".compareTo("1.9") is negative because '1' sorts before '9'.
	 */
	private String VersionNo;// 版本号
	private String DownLoadAddress;// 下载路径
	private int VersionType;// 版本类型
	/**
	 * Platform is an int here, but a String in LoginRequest and GetUserInfoResponse.
	 */
	private int Platform;// 操作系统
	private String Explain;// 版本说明
	private int DownLoadCount;// 下载次数
	private int VersionOrder;// 版本顺序

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public String getDownLoadAddress() {
		return DownLoadAddress;
	}

	public void setDownLoadAddress(String downLoadAddress) {
		DownLoadAddress = downLoadAddress;
	}

	public int getVersionType() {
		return VersionType;
	}

	public void setVersionType(int versionType) {
		VersionType = versionType;
	}

	public int getPlatform() {
		return Platform;
	}

	public void setPlatform(int platform) {
		Platform = platform;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public int getDownLoadCount() {
		return DownLoadCount;
	}

	public void setDownLoadCount(int downLoadCount) {
		DownLoadCount = downLoadCount;
	}

	public int getVersionOrder() {
		return VersionOrder;
	}

	public void setVersionOrder(int versionOrder) {
		VersionOrder = versionOrder;
	}
}
