// Stand-in for the platform's de-authorisation answer (com.calverex.smart.social.auth.manager.api.UnAuthorizeBean).
package com.calverex.smart.social.auth.manager.api;

public class UnAuthorizeBean {
    private Boolean unbound;

    public Boolean getUnbound() { return unbound; }
    public void setUnbound(Boolean unbound) { this.unbound = unbound; }
}
