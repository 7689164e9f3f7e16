/*
 * Write-only task id and name shared by request subclasses, which set the name in their
 * constructors.
 */
package com.evsaro.app.data;

/**
 * 基本请求信息
 * 
 */
public class BaseRequest {

	private String TaskID;// 任务标识
	private String TaskName;// 任务名称

	public void setTaskID(String taskID) {
		TaskID = taskID;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}
}
