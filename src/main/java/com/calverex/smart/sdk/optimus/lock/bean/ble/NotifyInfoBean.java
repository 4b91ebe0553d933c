/*
 * Holds notification settings as private fields: a country code, a phone number, a verification
 * code for that phone and an appSend flag. The strings read back null and appSend reads false
 * until set, although OpModeRequest fills in a default with empty strings.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class NotifyInfoBean {

    private String countryCode;
    private boolean appSend;
    private String msgPhone;
    private String msgPhoneVerifyCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAppSend(boolean appSend) {
        this.appSend = appSend;
    }

    public void setMsgPhone(String msgPhone) {
        this.msgPhone = msgPhone;
    }

    public void setMsgPhoneVerifyCode(String msgPhoneVerifyCode) {
        this.msgPhoneVerifyCode = msgPhoneVerifyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMsgPhone() {
        return msgPhone;
    }

    public String getMsgPhoneVerifyCode() {
        return msgPhoneVerifyCode;
    }

    public boolean isAppSend() {
        return appSend;
    }
}
