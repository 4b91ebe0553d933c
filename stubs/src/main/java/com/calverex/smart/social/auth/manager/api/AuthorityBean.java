// Stand-in for the platform's linked voice-assistant entry (com.calverex.smart.social.auth.manager.api.AuthorityBean).
package com.calverex.smart.social.auth.manager.api;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorityBean implements Parcelable {
    private String clientType;
    private String name;

    public AuthorityBean() {
    }

    protected AuthorityBean(Parcel in) {
        clientType = in.readString();
        name = in.readString();
    }

    /** "a" for Alexa, otherwise Google Assistant. */
    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientType);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
