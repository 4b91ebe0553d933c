package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Told the current home's detail once the family service knows it (AbsFamilyService.registerFamilyDetailObserver).
 */
public interface OnFamilyDetailObserver {
    void onFamilyDetail(HomeBean homeBean);
}
