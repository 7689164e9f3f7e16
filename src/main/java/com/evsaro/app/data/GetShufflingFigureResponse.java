/*
 * Serves both as a response object and as an ORMLite-mapped table row for one uploaded image
 * record. The record holds the company, uploader, upload time, name, image path, description, and
 * checker id, time and state, all as strings. Persistence goes through the ShufflingFigureDao
 * named in the table annotation.
 */
package com.evsaro.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evsaro.app.db.ShufflingFigureDao;

/**
 * Maps the class to the table ShufflingFigure and makes ORMLite build DAOs of type
 * ShufflingFigureDao; renaming the table changes which table existing rows are read from.
 */
@DatabaseTable(tableName = "ShufflingFigure", daoClass = ShufflingFigureDao.class)
public class GetShufflingFigureResponse {

	/**
	 * 标识
	 */
	@DatabaseField(generatedId = true)
	private int ID;
	/**
	 * 单位ID
	 */
	@DatabaseField
	private String CompanyID;
	/**
	 * 上传者ID
	 */
	@DatabaseField
	private String UploaderID;
	/**
	 * 上传时间
	 */
	@DatabaseField
	private String UploadTime;
	/**
	 * 名称
	 */
	@DatabaseField
	private String Name;
	/**
	 * 图片路径
	 */
	@DatabaseField
	private String UploadPath;
	/**
	 * 说明
	 */
	@DatabaseField
	private String Explain;
	/**
	 * 审核者ID
	 */
	@DatabaseField
	private String CheckerID;
	/**
	 * 审核时间
	 */
	@DatabaseField
	private String CheckerTime;
	/**
	 * 审核状态
	 */
	@DatabaseField
	private String CheckerState;

	/**
	 * ID is a generated id without allowGeneratedIdInsert, so ORMLite assigns it on create and
	 * ignores any value set beforehand. This differs from the UserInfo row, which keeps an
	 * inserted id.
	 */
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getUploaderID() {
		return UploaderID;
	}

	public void setUploaderID(String uploaderID) {
		UploaderID = uploaderID;
	}

	public String getUploadTime() {
		return UploadTime;
	}

	public void setUploadTime(String uploadTime) {
		UploadTime = uploadTime;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUploadPath() {
		return UploadPath;
	}

	public void setUploadPath(String uploadPath) {
		UploadPath = uploadPath;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getCheckerID() {
		return CheckerID;
	}

	public void setCheckerID(String checkerID) {
		CheckerID = checkerID;
	}

	public String getCheckerTime() {
		return CheckerTime;
	}

	public void setCheckerTime(String checkerTime) {
		CheckerTime = checkerTime;
	}

	public String getCheckerState() {
		return CheckerState;
	}

	public void setCheckerState(String checkerState) {
		CheckerState = checkerState;
	}
}
