/*
 * Looks up, through PushAlarmBusiness, the family a device belongs to and reports the outcome
 * through the base model's result methods under one of the two codes below; onDestroy releases the
 * business object.
 */
package com.calverex.smart.pushcenter;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.pushcenter.Business.PushAlarmBusiness;
import com.calverex.smart.pushcenter.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

/**
 * PushAlarm Model层类
 * Model
 */
public class PushAlarmModel extends BaseModel {
    /**
     * Owned by this model; onDestroy passes on its cleanup.
     */
    PushAlarmBusiness business = new PushAlarmBusiness();
    /**
     * The result codes passed to resultSuccess and resultError, so the receiver can tell the
     * lookup outcome apart.
     */
    public static final int RESULT_GET_FAMILY_BY_DEVICE_OK=101;
    public static final  int RESULT_GET_FAMILY_BY_DEVICE_FAIL=102;

    public PushAlarmModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 获取家庭信息
     * @param devId 设备id
     * @param link 跳转链接
     */
    public void getFamilyByDevice(final String devId,final String link) {
        business.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GroupBean groupBean, String apiName) {
                // A failure carries only the response's error code and message; the link is
                // dropped.
                resultError(RESULT_GET_FAMILY_BY_DEVICE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupBean groupBean, String apiName) {
                // Sized for its two entries: the GroupBean under "bean" and the caller's link
                // under "link", so the link reaches the receiver unchanged.
                Map<String, Object> map = new HashMap<>(2);
                map.put("bean", groupBean);
                map.put("link", link);
                resultSuccess(RESULT_GET_FAMILY_BY_DEVICE_OK, map);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }

    }
}
