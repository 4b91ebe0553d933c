// Stand-in for the platform SDK's session-end notice (com.calverex.smart.android.user.bean.LoginOutBean): why it ended.
package com.calverex.smart.android.user.bean;

public class LoginOutBean {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
