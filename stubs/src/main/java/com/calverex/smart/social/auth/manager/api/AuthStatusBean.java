// Stand-in for the platform's authorisation status answer (com.calverex.smart.social.auth.manager.api.AuthStatusBean).
package com.calverex.smart.social.auth.manager.api;

public class AuthStatusBean {
    /** 1 authorised, 0 not. */
    private Integer status;

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
