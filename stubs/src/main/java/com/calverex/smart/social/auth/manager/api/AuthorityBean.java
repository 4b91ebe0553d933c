// Stand-in for the platform's linked voice-assistant entry (com.calverex.smart.social.auth.manager.api.AuthorityBean):
// the same cloud entry as the app's AuthPlatFormsBean (thing.proxy.auth.manage.platforms), so the
// de-authorize screen reads what the list sends; its name is the platform name.
package com.calverex.smart.social.auth.manager.api;

import android.os.Parcel;

import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;

public class AuthorityBean extends AuthPlatFormsBean {

    public AuthorityBean() {
    }

    protected AuthorityBean(Parcel in) {
        super(in);
    }

    public String getName() { return getPlatformName(); }
    public void setName(String name) { setPlatformName(name); }

    public static final Creator<AuthorityBean> CREATOR = new Creator<AuthorityBean>() {
        @Override
        public AuthorityBean createFromParcel(Parcel in) {
            return new AuthorityBean(in);
        }

        @Override
        public AuthorityBean[] newArray(int size) {
            return new AuthorityBean[size];
        }
    };
}
