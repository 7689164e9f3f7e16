/*
 * Holds the reply to a paged query of the user's packages: the task id, task name and success
 * flag, plus an Info object with a total count and a list of row entries. Info and its Infor rows
 * are non-static inner classes, so each row needs an Info instance, which in turn needs a
 * GetMyExpressInfoResponse instance. The row getters turn null strings into empty strings, while
 * the outer getters return their fields as stored.
 */
package com.evsaro.app.data;

import java.util.List;

/**
 * 获取我的快递公司信息
 * 
 */
public class GetMyExpressInfoResponse {

	/**
	 * 任务标识
	 */
	private String TaskID;
	/**
	 * 任务名称
	 */
	private String TaskName;
	/**
	 * 请求是否成功
	 */
	private boolean Sucess;

	/**
	 * This field is named Infor but has type Info; it stays null until set, so getInfor can return
	 * null.
	 */
	private Info Infor;

	public Info getInfor() {
		return Infor;
	}

	public void setInfor(Info infor) {
		this.Infor = infor;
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

	public boolean isSucess() {
		return Sucess;
	}

	public void setSucess(boolean sucess) {
		Sucess = sucess;
	}

	public class Info {

		/**
		 * total is a separate count from rows, and nothing here ties it to rows.size(), so the two
		 * values can differ.
		 */
		private int total;
		private List<Infor> rows;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<Infor> getRows() {
			return rows;
		}

		public void setRows(List<Infor> rows) {
			this.rows = rows;
		}

		public class Infor {
			/**
			 * 包裹标识
			 */
			private String ID;
			private String PackageNumber;// 包裹编号
			/**
			 * Stored as an int rather than a boolean, so an unset value reads as 0.
			 */
			private int PackageIsGet;// 标记包裹是否被领取
			private String PackageArriveTime;// 包裹达到时间
			private String PackageGetTime;// 包裹领取时间
			private String PackageMessageSendTime;// 包裹消息发送时间
			private String PackageUserID;// 包裹所有者ID
			private String PackageOddNumber;// 包裹运单号
			private String PackageStoreID;// 包裹存放库位
			private String Row;// 行号

			/**
			 * Every String getter in this row class maps null to "", so a row with no Row value
			 * yields an empty string rather than null. The setters store null as given.
			 */
			public String getRow() {
				return Row == null ? "" : Row;
			}

			public void setRow(String row) {
				Row = row;
			}

			public String getPackageOddNumber() {
				return PackageOddNumber == null ? "" : PackageOddNumber;
			}

			public void setPackageOddNumber(String packageOddNumber) {
				PackageOddNumber = packageOddNumber;
			}

			public String getPackageStoreID() {
				return PackageStoreID == null ? "" : PackageStoreID;
			}

			public void setPackageStoreID(String packageStoreID) {
				PackageStoreID = packageStoreID;
			}

			/**
			 * This is the only non-String field in the row, so it is the one getter without the
			 * null-to-empty mapping.
			 */
			public int getPackageIsGet() {
				return PackageIsGet;
			}

			public void setPackageIsGet(int packageIsGet) {
				PackageIsGet = packageIsGet;
			}

			public String getPackageNumber() {
				return PackageNumber == null ? "" : PackageNumber;
			}

			public void setPackageNumber(String packageNumber) {
				PackageNumber = packageNumber;
			}

			public String getPackageArriveTime() {
				return PackageArriveTime == null ? "" : PackageArriveTime;
			}

			public void setPackageArriveTime(String packageArriveTime) {
				PackageArriveTime = packageArriveTime;
			}

			public String getPackageGetTime() {
				return PackageGetTime == null ? "" : PackageGetTime;
			}

			public void setPackageGetTime(String packageGetTime) {
				PackageGetTime = packageGetTime;
			}

			public String getPackageMessageSendTime() {
				return PackageMessageSendTime == null ? "" : PackageMessageSendTime;
			}

			public void setPackageMessageSendTime(String packageMessageSendTime) {
				PackageMessageSendTime = packageMessageSendTime;
			}

			public String getPackageUserID() {
				return PackageUserID == null ? "" : PackageUserID;
			}

			public void setPackageUserID(String packageUserID) {
				PackageUserID = packageUserID;
			}

			public String getID() {
				return ID == null ? "" : ID;
			}

			public void setID(String iD) {
				ID = iD;
			}
		}
	}
}
