/*
 * Serves both as the user-info reply and as an ORMLite row in the UserInfo table handled by
 * UserInfoDao. Only fields marked with DatabaseField are written to the table; the task id and
 * name, the password and the registered flag exist only in the object. The sign-in flag starts as
 * false and is persisted along with the other columns.
 */
package com.evsaro.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evsaro.app.db.UserInfoDao;

/**
 * 获取用户信息
 * 
 */
@DatabaseTable(tableName = "UserInfo", daoClass = UserInfoDao.class)
public class GetUserInfoResponse {

	/**
	 * TaskID and TaskName carry no DatabaseField, so a row read back from the table has both set
	 * to null.
	 */
	private String TaskID;
	private String TaskName;

	/**
	 * The server's user ID is kept; the database assigns one on insert only when it is 0.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int ID;// 用户ID
	@DatabaseField
	private String Name;// 用户姓名
	@DatabaseField
	private String Namesimple;// 用户真实姓名
	/**
	 * There is no DatabaseField here, so the password is never written to the UserInfo table and
	 * is null on any object loaded from it.
	 */
	private String Password;// 用户密码
	@DatabaseField
	private String Telephone;// 电话
	@DatabaseField
	private String Address;// 地址
	@DatabaseField
	private String SchoolID;// 学校ID
	@DatabaseField
	private String Remark;// 备注
	/**
	 * score and SignTime are stored as strings, so numeric or time comparisons require the caller
	 * to parse them first.
	 */
	@DatabaseField
	private String score;
	@DatabaseField
	private String SignTime;
	@DatabaseField
	private String LTime;// 最近登录时间
	@DatabaseField
	private String ShortTelePhone;// 短号
	/**
	 * A primitive with an initializer, so a new object reads false until setSignIn runs; as a
	 * column, it is saved along with the other fields.
	 */
	@DatabaseField
	private boolean isSignIn = false;// 是否签到
	/**
	 * Kept as a String rather than a boolean, and not persisted, so its value is lost when the
	 * user is reloaded from the database.
	 */
	private String IsRegistered;// 是否已注册
	@DatabaseField
	private String NickName;// 用户昵称
	@DatabaseField
	private String VersionNo;  //已安装的版本号 
	@DatabaseField
	private String Platform;  //平台
	public String getSignTime() {
		return SignTime;
	}

	public void setSignTime(String signTime) {
		SignTime = signTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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

	public String getTaskID() {
		return TaskID;
	}

	public void setTaskID(String taskID) {
		TaskID = taskID;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNamesimple() {
		return Namesimple;
	}

	public void setNamesimple(String namesimple) {
		Namesimple = namesimple;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getLTime() {
		return LTime;
	}

	public void setLTime(String lTime) {
		LTime = lTime;
	}

	public String getShortTelePhone() {
		return ShortTelePhone;
	}

	public void setShortTelePhone(String shortTelePhone) {
		ShortTelePhone = shortTelePhone;
	}

	public String getIsRegistered() {
		return IsRegistered;
	}

	public void setIsRegistered(String isRegistered) {
		IsRegistered = isRegistered;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/**
	 * The field isSignIn yields the accessors isSignIn and setSignIn, so the setter drops the "is"
	 * prefix.
	 */
	public boolean isSignIn() {
		return isSignIn;
	}

	public void setSignIn(boolean isSignIn) {
		this.isSignIn = isSignIn;
	}

}
