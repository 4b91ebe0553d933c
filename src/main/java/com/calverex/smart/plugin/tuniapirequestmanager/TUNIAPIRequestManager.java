/*
 * Container plugin that runs two kinds of server request for its callers. apiRequestByAtop turns
 * an api name, version and post data into ApiParams for a lazily created Business.
 * apiRequestByHighwayRestful turns method, host, query, header and body into FusionApiParams for a
 * lazily created FusionBusiness. Both report a failure as NETWORK_REQUEST_ERROR when the server
 * code is in ERROR_CODES_NETWORK and as ATOP_REQUEST_ERROR otherwise, passing the code and message
 * along. Successes return the raw string along with a parsed JSON value where parsing works.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.fusion.FusionApiParams;
import com.calverex.smart.android.network.fusion.FusionBusiness;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayMethod;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.Arrays;
import java.util.List;

public class TUNIAPIRequestManager extends ThingBaseUniPlugin implements ITUNIAPIRequestManagerSpec {

    /**
     * Codes are matched as exact strings with contains, so a null or unlisted code falls through
     * to the ATOP error kind.
     */
    public static final List<String> ERROR_CODES_NETWORK = Arrays.asList(
            "50501", "103", "50408", "50504", "50503", "108", "50505", "50506", "50507", "50508", "50509", "50510", "50511", "50515", "50500", "101", "106", "50502", "206008", "206001", "50516", "206002", "206003", "206004", "206005", "206006", "206007"
    );

    public TUNIAPIRequestManager(TUNIContext mContext) {
        super(mContext);
    }

    /**
     * Both clients are built on first use by their getters, so a plugin that never sends a given
     * kind of request never creates that client.
     */
    private FusionBusiness mFusionBusiness;
    private Business mBusiness;


    private FusionBusiness getFusionBusiness() {
        if (mFusionBusiness == null) {
            mFusionBusiness = new FusionBusiness();
        }

        return mFusionBusiness;
    }

    public Business getBusiness() {
        if (mBusiness == null) {
            mBusiness = new Business();
        }
        return mBusiness;
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Releases the Business instance only if a request ever created it.
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

    @Override
    public void apiRequestByAtop(ApiRequestByAtopParams options, ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // The api name is checked before the version, and either failure reports INCORRECT_PARAM
        // with a message without sending anything.
        if (TextUtils.isEmpty(options.api)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api is empty");
            return;
        }

        if (TextUtils.isEmpty(options.version)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api version is empty");
            return;
        }

        ApiParams apiParams = new ApiParams(options.api, options.version);
        // Serializing and re-parsing converts whatever object the caller passed as postData into
        // the JSON object form ApiParams takes.
        apiParams.setPostData(JSON.parseObject(JSON.toJSONString(options.postData)));
        apiParams.setSessionRequire(true);

        // Only the "gid" key of extData is read; it arrives as a string and is parsed into a long
        // group id.
        if (options.extData != null) {
            String gid = options.extData.get("gid");
            if (gid != null) {
                apiParams.setGid(Long.parseLong(gid));
            }
        }

        getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                TUNIPluginError error;
                // For example, code "108" appears in the list and maps to NETWORK_REQUEST_ERROR,
                // while any code missing from it maps to ATOP_REQUEST_ERROR.
                if (ERROR_CODES_NETWORK.contains(businessResponse.getErrorCode())) {
                    error = TUNIPluginError.NETWORK_REQUEST_ERROR;
                } else {
                    error = TUNIPluginError.ATOP_REQUEST_ERROR;
                }

                TUNIResultUtil.error(fail, error, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                ApiRequestByAtopResponse response = new ApiRequestByAtopResponse();
                try {
                    // A body that does not parse still counts as success: thing_json_ becomes null
                    // and data keeps the raw string.
                    response.thing_json_ = JSON.parse(s);
                } catch (Exception e) {
                    response.thing_json_ = null;
                    e.printStackTrace();
                }
                response.data = s;
                TUNIResultUtil.success(success, response);
            }
        });
    }

    @Override
    public void apiRequestByHighwayRestful(HighwayReq options, ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        if (TextUtils.isEmpty(options.api)) {
            // Unlike the ATOP path, an empty api is reported as LACK_OF_PARAM with no message, and
            // no version is required.
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        FusionApiParams fusionApiParams = new FusionApiParams(options.api);

        // GET is the fallback for a null method or any value other than POST, PUT or DELETE.
        String method = "GET";
        if (HighwayMethod.POST == options.method) {
            method = "POST";
        } else if (HighwayMethod.PUT == options.method) {
            method = "PUT";
        } else if (HighwayMethod.DELETE == options.method) {
            method = "DELETE";
        }
        fusionApiParams.setHttpMethod(method);

        // The host only replaces the default server when it is non-empty.
        if (!TextUtils.isEmpty(options.host)) {
            fusionApiParams.setServerHostUrl(options.host);
        }

        // Empty query, header and body maps are skipped, so no empty parameter object is set.
        if (options.query != null && options.query.size() > 0) {
            fusionApiParams.setQueryParams(JSONObject.parseObject(JSON.toJSONString(options.query)));
        }

        if (options.header != null && options.header.size() > 0) {
            fusionApiParams.setHeaderParams(JSONObject.parseObject(JSON.toJSONString(options.header)));
        }

        // The body is attached only when the method is not GET.
        if (HighwayMethod.GET != options.method) {
            if (options.body != null && options.body.size() > 0) {
                fusionApiParams.setBodyParams(JSONObject.parseObject(JSON.toJSONString(options.body)));
            }
        }

        getFusionBusiness().asyncRequest(fusionApiParams, String.class, new FusionBusiness.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String apiName, String apiVersion) {
                TUNIPluginError errorCode;
                if (ERROR_CODES_NETWORK.contains(businessResponse.getErrorCode())) {
                    errorCode = TUNIPluginError.NETWORK_REQUEST_ERROR;
                } else {
                    errorCode = TUNIPluginError.ATOP_REQUEST_ERROR;
                }
                TUNIResultUtil.error(fail, errorCode, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiVersion) {
                HighwayResp response = new HighwayResp();
                try {
                    // A null or empty result is passed through unparsed. Text that is not JSON
                    // falls back to the raw string through the JSONException catch.
                    if (TextUtils.isEmpty(result)) {
                        response.result = result;
                    } else {
                        response.result = JSON.parse(result);
                    }
                }catch (JSONException e){
                    response.result = result;
                }
                // The third callback argument, named apiVersion, is returned to the caller as the
                // response's api field.
                response.api = apiVersion;
                TUNIResultUtil.success(success, response);
            }
        });
    }
}
