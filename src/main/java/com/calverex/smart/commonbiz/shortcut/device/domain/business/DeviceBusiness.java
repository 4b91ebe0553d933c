/*
 * Wraps one session-bound network call, version 1.0, that posts a device id. The reply is parsed
 * asynchronously into a GroupBean and handed to the listener.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class DeviceBusiness extends Business {
	private static final String GET_FAMILY_BY_DEVICE = "thing.m.device.family.get";

	public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
		ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
		apiParams.setSessionRequire(true);
		apiParams.putPostData("devId", devId);
		this.asyncRequest(apiParams, GroupBean.class, listener);
	}
}
