/*
 * Adds a home member by passing a prepared MemberWrapperBean to the SDK member instance;
 * getBaseUrl returns null and no other state is used.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class T1CreateUserModel extends BaseSmartLockModel {

    public T1CreateUserModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
    /**
     * 创建用户
     */
    public void addMember(MemberWrapperBean memberWrapperBean , IThingDataCallback callback){
        // Neither argument is checked here; results come only through the callback.
        ThingHomeSdk.getMemberInstance().addMember(memberWrapperBean, callback);
    }
}
