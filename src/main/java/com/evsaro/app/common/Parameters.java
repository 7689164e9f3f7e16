/*
 * Plain holder for session-wide state that screens read and write through AppContents: school id,
 * about text, cached user info, express info list, version info and login state. Getters return
 * the stored references themselves. A caller that changes the returned user object or list
 * therefore changes the shared copy.
 */
package com.evsaro.app.common;

import com.evsaro.app.data.GetExpressInfoResponse;
import com.evsaro.app.data.GetUserInfoResponse;
import com.evsaro.app.data.VersionResponse;

import java.util.List;

public class Parameters {
    private String schoolId;
    /**
     * Starts as an empty string rather than null, unlike the object fields here.
     */
    private String aboutTxt = "";
    private GetUserInfoResponse mUserInfoResponse;
    /**
     * Stored as given by the setter; no copy is made.
     */
    private List<GetExpressInfoResponse.ExpressInfor> mExpressInforList;
    private VersionResponse mVersionResponse;
    /**
     * False until setLogined is called.
     */
    private boolean isLogined=false;

    public GetUserInfoResponse getmUserInfoResponse() {
        return mUserInfoResponse;
    }

    public void setmUserInfoResponse(GetUserInfoResponse mUserInfoResponse) {
        this.mUserInfoResponse = mUserInfoResponse;
    }


    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getAboutTxt() {
        return aboutTxt;
    }

    public void setAboutTxt(String aboutTxt) {
        this.aboutTxt = aboutTxt;
    }

    public List<GetExpressInfoResponse.ExpressInfor> getmExpressInforList() {
        return mExpressInforList;
    }

    public void setmExpressInforList(List<GetExpressInfoResponse.ExpressInfor> mExpressInforList) {
        this.mExpressInforList = mExpressInforList;
    }

    public VersionResponse getmVersionResponse() {
        return mVersionResponse;
    }

    public void setmVersionResponse(VersionResponse mVersionResponse) {
        this.mVersionResponse = mVersionResponse;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }
}
