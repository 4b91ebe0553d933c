/*
 * Declares two request calls of a plugin channel. One takes ApiRequestByAtopParams and answers
 * with an ApiRequestByAtopResponse. The other is a gateway REST call that takes a HighwayReq and
 * answers with a HighwayResp. Success callbacks carry a typed ThingPluginResult, and failures come
 * through an untyped one.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;

public interface ITUNIAPIRequestManagerSpec {
    void apiRequestByAtop(ApiRequestByAtopParams options, ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void apiRequestByHighwayRestful(HighwayReq options, ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
