/*
 * A Parcelable carrier for one authorised platform, so that it can travel in an Intent or Bundle
 * between screens. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them: clientType, platformName, icon, time, widgetUrl. CREATOR hands that constructor to
 * the framework when an entry is unparcelled.
 */
package com.calverex.smart.speech.skill.auth.manager.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One third-party platform (voice assistant) that the account has authorised, as the cloud lists it
 * under thing.proxy.auth.manage.platforms.
 */
public class AuthPlatFormsBean implements Parcelable {
    /** "a" Alexa, "g"/"d" Google. */
    private String clientType;
    private String platformName;
    private Uri icon;
    /** When it was authorised, epoch milliseconds. */
    private Long time;
    /** The skill page of a built-in skill, opened instead of the de-authorize screen. */
    private String widgetUrl;

    public AuthPlatFormsBean() {
    }

    /**
     * The reads must match writeToParcel in both order and kind. Adding or moving a field on only
     * one side shifts every later value.
     */
    protected AuthPlatFormsBean(Parcel in) {
        clientType = in.readString();
        platformName = in.readString();
        icon = in.readParcelable(Uri.class.getClassLoader());
        // readValue and writeValue carry a null time, which readLong and writeLong could not. An
        // entry without an authorisation time therefore comes back as null instead of 0.
        time = (Long) in.readValue(Long.class.getClassLoader());
        widgetUrl = in.readString();
    }

    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public String getPlatformName() { return platformName; }
    public void setPlatformName(String platformName) { this.platformName = platformName; }
    public Uri getIcon() { return icon; }
    public void setIcon(Uri icon) { this.icon = icon; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getWidgetUrl() { return widgetUrl; }
    public void setWidgetUrl(String widgetUrl) { this.widgetUrl = widgetUrl; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientType);
        dest.writeString(platformName);
        // A null icon is written as a null marker and readParcelable returns it as null.
        dest.writeParcelable(icon, flags);
        dest.writeValue(time);
        dest.writeString(widgetUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthPlatFormsBean> CREATOR = new Creator<AuthPlatFormsBean>() {
        @Override
        public AuthPlatFormsBean createFromParcel(Parcel in) {
            return new AuthPlatFormsBean(in);
        }

        @Override
        public AuthPlatFormsBean[] newArray(int size) {
            return new AuthPlatFormsBean[size];
        }
    };
}
