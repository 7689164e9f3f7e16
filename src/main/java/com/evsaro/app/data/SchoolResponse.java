/*
 * A plain holder for one school's settings: a numeric id, a school id string, the school name, an
 * HTTP domain, and a socket domain and port.
 */
package com.evsaro.app.data;

/**
 * 获取学校信息
 * 
 */
public class SchoolResponse {

	private long ID;// 标识ID
	private String SchoolID;// 学校ID
	private String SchoolName;// 学校名称
	private String SchoolHttpDomain;// http域名
	private String SchoolSocketDomain;// socket域名
	/**
	 * The port is a String, so it reaches callers unparsed; Integer.parseInt on a value containing
	 * non-digits would throw NumberFormatException.
	 */
	private String SchoolSocketPort;// socket端口

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getSchoolHttpDomain() {
		return SchoolHttpDomain;
	}

	public void setSchoolHttpDomain(String schoolHttpDomain) {
		SchoolHttpDomain = schoolHttpDomain;
	}

	public String getSchoolSocketDomain() {
		return SchoolSocketDomain;
	}

	public void setSchoolSocketDomain(String schoolSocketDomain) {
		SchoolSocketDomain = schoolSocketDomain;
	}

	public String getSchoolSocketPort() {
		return SchoolSocketPort;
	}

	public void setSchoolSocketPort(String schoolSocketPort) {
		SchoolSocketPort = schoolSocketPort;
	}

}
