/*
 * Response type for ValuesAddBusiness.notificationTypeUserQuery: a list of VoiceUser entries plus
 * a packageUser string, kept as given with no checks.
 */
package com.calverex.smart.outdoor.bean;

import java.util.List;

public class UserBean {

    private List<VoiceUser> userList;

    private String packageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getPackageUser() {
        return packageUser;
    }

    public void setPackageUser(String packageUser) {
        this.packageUser = packageUser;
    }
}
