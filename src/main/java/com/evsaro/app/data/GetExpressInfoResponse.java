/*
 * A plain data holder for the reply to an express-info lookup. It has the task id and name as
 * strings, a success flag, and a list of ExpressInfor entries, each holding the string fields of
 * one logistics record. It has no logic, and every getter returns its field as stored, null
 * included.
 */
package com.evsaro.app.data;

import java.util.List;

/**
 * 根据订单编号获取快递公司信息
 * 
 */
public class GetExpressInfoResponse {

	private String TaskID;// 任务标识
	private String TaskName;// 任务名称
	private boolean Sucess;// 请求是否成功

	/**
	 * Stays null until set, and no empty list is created here, so iterating getInfor() without a
	 * null check throws a NullPointerException when the list was never assigned.
	 */
	private List<ExpressInfor> Infor;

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

	public boolean isSucess() {
		return Sucess;
	}

	public void setSucess(boolean sucess) {
		Sucess = sucess;
	}

	public List<ExpressInfor> getInfor() {
		return Infor;
	}

	public void setInfor(List<ExpressInfor> infor) {
		Infor = infor;
	}

	/**
	 * 快递公司信息
	 * 
	 */
	public class ExpressInfor {

		/**
		 * ExpressInfor is a non-static inner class, so each instance is tied to an enclosing
		 * GetExpressInfoResponse and cannot be created with a plain new outside one.
		 */
		private String ID;// 标识
		private String UserID;// 用户ID
		private String SelectTime;// 查询时间
		private String LogisticsTime;// 物流时间
		private String LogisticsPlace;// 物流地点
		private String OddNumber;// 物流运单号
		private String PackageInfor;// 物流信息

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public String getSelectTime() {
			return SelectTime;
		}

		public void setSelectTime(String selectTime) {
			SelectTime = selectTime;
		}

		public String getLogisticsTime() {
			return LogisticsTime;
		}

		public void setLogisticsTime(String logisticsTime) {
			LogisticsTime = logisticsTime;
		}

		public String getLogisticsPlace() {
			return LogisticsPlace;
		}

		public void setLogisticsPlace(String logisticsPlace) {
			LogisticsPlace = logisticsPlace;
		}

		public String getOddNumber() {
			return OddNumber;
		}

		public void setOddNumber(String oddNumber) {
			OddNumber = oddNumber;
		}

		public String getPackageInfor() {
			return PackageInfor;
		}

		public void setPackageInfor(String packageInfor) {
			PackageInfor = packageInfor;
		}

	}

}
