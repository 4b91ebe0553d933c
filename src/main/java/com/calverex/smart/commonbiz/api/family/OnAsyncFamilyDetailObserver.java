package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/** Told the current home's detail as it is loaded; isEnd marks the last delivery. */
public interface OnAsyncFamilyDetailObserver {
    void onFamilyDetail(HomeBean homeBean, Boolean isEnd);
}
