// Stand-in for the platform SDK's API caller base (com.calverex.smart.android.network.Business): each named
// API is answered by the stand-in platform (StandInPlatform.api); names it does not serve fail, and an answer the
// platform refuses (StandInPlatform.Refused) fails with its code and message.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.ArrayList;

public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private boolean destroyed;

    public <T> void asyncRequest(ThingApiParams params, Class<T> clazz, ResultListener<T> listener) {
        answer(params, listener, json -> clazz == String.class ? clazz.cast(json) : JSON.parseObject(json, clazz));
    }

    public <T> void asyncArrayList(ThingApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        answer(params, listener, json -> new ArrayList<>(JSON.parseArray(json, clazz)));
    }

    public <T> void asyncHashMap(ApiParams params, Class<T> clazz, ResultListener<java.util.Map<String, T>> listener) {
        answer(params, listener, json -> {
            java.util.Map<String, T> map = new java.util.LinkedHashMap<>();
            JSON.parseObject(json).forEach((k, v) -> map.put(k, com.alibaba.fastjson.util.TypeUtils.castToJavaBean(v, clazz)));
            return map;
        });
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        answer(params, listener, Boolean::valueOf);
    }

    /** Asks on the calling thread; an API the platform doesn't serve, or one needing a session while signed out, fails. */
    public <T> com.calverex.smart.android.network.business.BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        boolean signedOut = params.isSessionRequire() && StandInPlatform.user() == null;
        String json;
        try {
            json = signedOut ? null : StandInPlatform.api(params.getApiName(), params.getApiVersion(), params.getPostData());
        } catch (StandInPlatform.Refused refused) {
            return new com.calverex.smart.android.network.business.BusinessResult<>(new BusinessResponse(refused.code, refused.getMessage()), null);
        }
        if (json == null) {
            String code = signedOut ? StandInPlatform.ERR_SESSION : "API_NOT_SUPPORTED";
            return new com.calverex.smart.android.network.business.BusinessResult<>(new BusinessResponse(code, params.getApiName()), null);
        }
        BusinessResponse response = new BusinessResponse(null, null);
        response.result = json;
        return new com.calverex.smart.android.network.business.BusinessResult<>(response,
                clazz == String.class ? clazz.cast(json) : JSON.parseObject(json, clazz));
    }

    public void onDestroy() {
        destroyed = true;
    }

    /** Drops the answers still to come. */
    public void cancelAll() {
        destroyed = true;
    }

    private <T> void answer(ThingApiParams params, ResultListener<T> listener, java.util.function.Function<String, T> parse) {
        boolean signedOut = params.isSessionRequire() && StandInPlatform.user() == null;
        String answer;
        BusinessResponse refusal = null;
        try {
            answer = signedOut ? null : StandInPlatform.api(params.getApiName(), params.getApiVersion(), params.getPostData());
        } catch (StandInPlatform.Refused refused) {
            answer = null;
            refusal = new BusinessResponse(refused.code, refused.getMessage());
        }
        String json = answer;
        BusinessResponse refused = refusal;
        StandInPlatform.post(() -> {
            if (destroyed || listener == null) return;
            if (refused != null) {
                listener.onFailure(refused, null, params.getApiName());
            } else if (json == null) {
                String code = signedOut ? StandInPlatform.ERR_SESSION : "API_NOT_SUPPORTED";
                listener.onFailure(new BusinessResponse(code, params.getApiName()), null, params.getApiName());
            } else {
                listener.onSuccess(new BusinessResponse(null, null), parse.apply(json), params.getApiName());
            }
        });
    }
}
