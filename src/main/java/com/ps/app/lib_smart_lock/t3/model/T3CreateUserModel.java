/*
 * Adds a member account through the SDK's member manager. It uses no lock device and reports no
 * base URL.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class T3CreateUserModel extends BaseSmartLockModel {
    public T3CreateUserModel(Context context) {
        super(context);
    }

    /**
     * 添加成员账号
     *
     * @param wrapperBean 成员信息
     * @param callback    回调
     */
    public void addMember(MemberWrapperBean wrapperBean, IThingDataCallback callback) {
        // Passes the wrapper bean untouched, so the caller must fill in every member field. The
        // callback is raw, so its result is untyped.
        ThingHomeSdk.getMemberInstance().addMember(wrapperBean, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

}
