/*
 * Fetches cooking records for one device through the home SDK's named-API request. The caller
 * picks the result class, so the T1/T2 and T21 screens can each parse into their own record bean.
 * Success passes on the parsed object, and failure passes on only the error message.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.ps.app.main.lib.model.BaseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 烹饪记录：由平台接口按设备分页查询（接口名代码中未给出）；失败时交出错误信息
 */
public class T31CookingNotesModel extends BaseModel {
    /**
     * The API name, passed to requestWithApiName together with version "1.0".
     */
    public static final String COOK_RECORD_API = "m.fryer.cook.record.list";

    public T31CookingNotesModel(Context context) {
        super(context);
    }

    public <T> void getCookingRecord(String devId, int offset, int limit, Class<T> clazz, Consumer<T> success, Consumer<String> failed) {
        // devId, offset and limit are sent unchanged under these three keys.
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("offset", offset);
        params.put("limit", limit);
        ThingHomeSdk.getRequestInstance().requestWithApiName(COOK_RECORD_API, "1.0", params, clazz, new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                success.accept(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode is not passed on, so callers see only the message text.
                failed.accept(errorMessage);
            }
        });
    }
}
