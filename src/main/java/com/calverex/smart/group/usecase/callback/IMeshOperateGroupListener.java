/*
 * Callback contract for mesh group operations: per-device success or failure reports with an
 * operation code, then a finish call that receives a list of failures.
 */
package com.calverex.smart.group.usecase.callback;

import com.calverex.group_usecase_api.bean.MeshGroupFailBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public interface IMeshOperateGroupListener {

    void operateSuccess(DeviceBean deviceBean,int operate);

    void operateFail(DeviceBean deviceBean, int operate);

    void operateFinish(ArrayList<MeshGroupFailBean> failBeans);
}
