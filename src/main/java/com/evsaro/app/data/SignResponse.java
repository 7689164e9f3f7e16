/*
 * Not derived from BaseResponse; it holds only a success flag, which is false until set, and an
 * information string.
 */
package com.evsaro.app.data;

public class SignResponse {
	private boolean Sucess;
	private String Infor;

	public boolean isSucess() {
		return Sucess;
	}

	public void setSucess(boolean sucess) {
		Sucess = sucess;
	}

	public String getInfor() {
		return Infor;
	}

	public void setInfor(String infor) {
		Infor = infor;
	}
}
