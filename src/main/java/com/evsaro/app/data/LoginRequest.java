/*
 * A login request carrying the telephone, password, school id, installed version and platform. The
 * constructor sets the login task name, and the platform starts as "1" so that it is filled even
 * when the caller never sets it.
 */
package com.evsaro.app.data;

import com.evsaro.app.common.Setting;

public class LoginRequest extends BaseRequest {

	private String Telephone;
	private String Password;
	private String SchoolID;
	private String VersionNo;
	/**
	 * This is the default platform code; setPlatform can overwrite it, including with null.
	 */
	private String Platform = "1";

	public LoginRequest() {
		setTaskName(Setting.SOCKET_LOGIN);
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}
}
