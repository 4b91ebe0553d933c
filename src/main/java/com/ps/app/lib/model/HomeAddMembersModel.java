/*
 * Adds a member to a home by passing the wrapper bean and callback straight to TuyaHomeSdk's
 * member instance. The result comes back only through the callback, never as a return value.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Invites a member into a home on the platform.
 */
public class HomeAddMembersModel extends ApiModel {

    public HomeAddMembersModel(Context context) {
        super(context);
    }

    public void addMember(MemberWrapperBean memberWrapperBean, ITuyaDataCallback<MemberBean> callback) {
        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, callback);
    }
}
