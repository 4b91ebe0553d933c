// Stand-in for the platform SDK's cloud domain (com.calverex.smart.android.user.bean.Domain): a region and its address.
package com.calverex.smart.android.user.bean;

public class Domain {
    private String regionCode;
    private String mobileApiUrl;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getMobileApiUrl() {
        return mobileApiUrl;
    }

    public void setMobileApiUrl(String mobileApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
    }
}
