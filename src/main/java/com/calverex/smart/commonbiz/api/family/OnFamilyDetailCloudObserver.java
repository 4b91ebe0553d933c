package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/** Told the current home's detail as the cloud sends it. */
public interface OnFamilyDetailCloudObserver {
    void onFamilyDetail(HomeBean homeBean);
}
