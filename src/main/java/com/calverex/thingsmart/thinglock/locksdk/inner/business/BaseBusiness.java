/*
 * Uploads an image in two steps. A session-bound request to the storage sign API (version 3.0)
 * returns a StorageSign3, and the file is then sent by PUT with OkHttp to the signed url, carrying
 * every signed header. On success the caller gets the sign's cloudKey rather than anything from
 * the upload reply. The OkHttp outcome is reported on an OkHttp background thread, so callers must
 * switch threads themselves before touching UI.
 */
package com.calverex.thingsmart.thinglock.locksdk.inner.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.thingsmart.thinglock.locksdk.inner.bean.StorageSign3;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传类
 */
public class BaseBusiness extends Business {
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    /**
     * The fixed arguments ask for an image PUT sign with biz "scale"; the filename is sent as
     * uploadFileName.
     */
    public void upload(final String filename, final File file, final IThingResultCallback<String> callback) {
        getStorageUploadSign(filename, "image", "PUT", "scale", new ResultListener<StorageSign3>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign3 response, final String error) {
                // A sign failure passes on the business error code and message, not the error
                // string argument.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign3 response, String error) {
                imageUpload(response, file, callback);
            }
        });
    }

    /**
     * Posts the four values to the sign API with a session required; the listener gets the parsed
     * StorageSign3 or the failure.
     */
    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, final ResultListener<StorageSign3> listener) {

        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);

        asyncRequest(apiParams, StorageSign3.class, listener);
    }

    private void imageUpload(final StorageSign3 storageSign, File file, final IThingResultCallback<String> callback) {

        Map<String, String> headers = storageSign.headers;
        if (null == headers) return;

        // The body's media type is taken from the signed Content-Type header, which the loop below
        // also adds as a header.
        String mediaType = headers.get("Content-Type");
        if (null != mediaType) {
            MediaType type = MediaType.parse(mediaType);

            Request.Builder builder = new Request.Builder()
                    .url(storageSign.url)
                    .put(RequestBody.create(type, file));

            // Every signed header is copied onto the request unchanged, so the storage endpoint
            // receives exactly what the sign returned.
            Set<Map.Entry<String, String>> headersSet = headers.entrySet();
            for (Map.Entry<String, String> entry : headersSet) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }

            Request request = builder.build();

            ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure reports the exception message as both the code and the
                    // message.
                    callback.onError(e.getMessage(), e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A status outside 200 to 299 reports the HTTP code as text, for example
                        // "403", along with the status message.
                        if (!response.isSuccessful()) {
                            callback.onError(String.valueOf(response.code()), response.message());
                            return;
                        }
                        // The caller receives the cloud key from the sign, not the response body.
                        callback.onSuccess(storageSign.cloudKey);
                    } finally {
                        // Closing in finally releases the response even when a callback throws.
                        response.close();
                    }
                }
            });
        }
    }
}
