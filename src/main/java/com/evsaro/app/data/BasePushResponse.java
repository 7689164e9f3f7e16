/*
 * Holds only an integer task id and extends no other class.
 */
package com.evsaro.app.data;

/**
 * 基本响应信息
 * 
 */
public class BasePushResponse {

	private int TaskID;// 任务标识

	public int getTaskID() {
		return TaskID;
	}

	public void setTaskID(int taskID) {
		this.TaskID = taskID;
	}
}
