/*
 * Push message entity stored by ORMLite in the PushResponse table, with PushResponseDao as its DAO
 * class. Only fields marked with DatabaseField become columns. userId, schoolId, Readed and Time
 * have setters; the other fields are only read. The id is assigned by the database.
 */
package com.evsaro.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evsaro.app.db.PushResponseDao;

/**
 * 推送消息，同时保存在数据库中。列名与 PushResponseDao 的查询一致。
 * 
 */
@DatabaseTable(tableName = "PushResponse", daoClass = PushResponseDao.class)
public class PushResponse extends BasePushResponse {

	/**
	 * generatedId makes the database assign id on insert; an object that has not been stored reads
	 * 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;// 标识
	/**
	 * 1 系统消息，2 其他消息，3 账号在别处登录
	 */
	@DatabaseField
	private int Type;// 消息类型
	@DatabaseField
	private String userId;// 所属用户（手机号）
	@DatabaseField
	private String schoolId;// 所属学校ID
	/**
	 * A new object starts with false until setReaded(true) is called and the change is saved.
	 */
	@DatabaseField
	private boolean Readed;// 是否已读
	@DatabaseField
	private String Title;// 标题
	@DatabaseField
	private String Content;// 内容
	@DatabaseField
	private String Time;// 推送时间

	public int getId() {
		return id;
	}

	public int getType() {
		return Type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public boolean isReaded() {
		return Readed;
	}

	public void setReaded(boolean readed) {
		Readed = readed;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
