// Stand-in for the platform SDK's gateway REST caller (com.calverex.smart.android.network.fusion.FusionBusiness):
// like Business, each named API is answered by the stand-in platform (StandInPlatform.api) from the query and
// body values; names it does not serve fail.
package com.calverex.smart.android.network.fusion;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.LinkedHashMap;
import java.util.Map;

public class FusionBusiness {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public <T> void asyncRequest(FusionApiParams params, Class<T> clazz, ResultListener<T> listener) {
        Map<String, Object> values = new LinkedHashMap<>(params.getQueryParams());
        values.putAll(params.getBodyParams());
        String json = StandInPlatform.user() == null ? null : StandInPlatform.api(params.getApiName(), values);
        StandInPlatform.post(() -> {
            if (json == null) {
                String code = StandInPlatform.user() == null ? StandInPlatform.ERR_SESSION : "API_NOT_SUPPORTED";
                listener.onFailure(new BusinessResponse(code, params.getApiName()), null, params.getApiName());
            } else {
                listener.onSuccess(new BusinessResponse(null, null), clazz == String.class ? clazz.cast(json) : JSON.parseObject(json, clazz), params.getApiName());
            }
        });
    }
}
