/*
 * Response type for ValuesAddBusiness.voiceUserQuery. It has the same shape as UserBean, except
 * that its string field is named voicePackageUser.
 */
package com.calverex.smart.outdoor.bean;

import java.util.List;

public class VoiceUserBean {


    private List<VoiceUser> userList;

    private String voicePackageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getVoicePackageUser() {
        return voicePackageUser;
    }

    public void setVoicePackageUser(String voicePackageUser) {
        this.voicePackageUser = voicePackageUser;
    }
}
