// Stand-in for the platform's marketing-push track info (com.calverex.smart.api.bean.PushMarketingTrackBean).
package com.calverex.smart.api.bean;

import android.text.TextUtils;

public class PushMarketingTrackBean {
    private String marketingTrackInfo;

    public String getMarketingTrackInfo() { return marketingTrackInfo; }
    public void setMarketingTrackInfo(String marketingTrackInfo) { this.marketingTrackInfo = marketingTrackInfo; }
    public boolean isTrackInfoEmpty() { return TextUtils.isEmpty(marketingTrackInfo); }
}
