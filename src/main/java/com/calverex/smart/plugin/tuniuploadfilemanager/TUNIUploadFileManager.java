/*
 * Sends a file as a multipart POST through OkHttp and tracks each upload in a RequestRecord list
 * keyed by requestId. The on and off methods set or clear per-record flags that the upload's
 * progress listener and response callback read before they publish progress and header events on
 * TUNIEventBus. A record is removed from the list when the call fails, when its response arrives,
 * on abort, or when the container is destroyed, which also cancels the calls still tracked.
 * Because the flag methods only match records that are still in the list, they have effect only
 * between uploadFile adding a record and that upload finishing.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestRecord;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadResult;
import com.calverex.smart.plugin.tuniuploadfilemanager.client.OKHttpClientProvider;
import com.calverex.smart.plugin.tuniuploadfilemanager.client.OkHttpCallUtil;
import com.calverex.smart.plugin.tuniuploadfilemanager.progress.ProgressListener;
import com.calverex.smart.plugin.tuniuploadfilemanager.progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @ClassName TUNIUploadFileManager
 * @Description 上传文件KIT
 */
public class TUNIUploadFileManager extends ThingBaseUniPlugin implements ITUNIUploadFileManagerSpec {
    /**
     * 100 * 1000 * 1000 ns is 100 ms, the minimum gap between progress events that are not final.
     */
    private static final long CHUNK_TIMEOUT_NS = 100 * 1000L * 1000L;

    /**
     * True once more than 100 ms have passed since the last event; for example, last = 0 and now =
     * 150,000,000 ns gives true.
     */
    private static boolean shouldDispatch(long now, long last) {
        return (last + CHUNK_TIMEOUT_NS) < now;
    }

    /**
     * A copy-on-write list lets the loops in abort and in the on and off methods iterate over a
     * snapshot while OkHttp callback threads remove records.
     */
    private final List<RequestRecord> mAllRecord = new CopyOnWriteArrayList<>();

    public TUNIUploadFileManager(TUNIContext mUniContext) {
        super(mUniContext);
    }

    /**
     * 上传文件
     */
    @Override
    public void uploadFile(UpLoadBean upLoadBean, ITUNIChannelCallback<ThingPluginResult<UpLoadResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Each upload gets its own client built with the bean's timeout, and the record keeps it
        // so that abort and container teardown can cancel the call by tag on that client.
        OkHttpClient client = OKHttpClientProvider.createClient(upLoadBean.timeout);
        Request.Builder builder = new Request.Builder().url(upLoadBean.url);
        RequestRecord requestRecord = new RequestRecord();
        requestRecord.requestId = upLoadBean.requestId;
        requestRecord.client = client;
        // The record is added before the call is enqueued, so on and off calls made right after
        // uploadFile can find it.
        mAllRecord.add(requestRecord);
        //上传文件
        MultipartBody.Builder multipartBuild = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //添加统一参数 不用过滤了
        if (upLoadBean.formData != null && upLoadBean.formData.size() > 0) {
            for (Map.Entry<String, String> entry : upLoadBean.formData.entrySet()) {
                multipartBuild.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // If the path is not an existing regular file, no file part is added and the request is
        // still sent with only the form fields.
        File file = new File(upLoadBean.filePath);
        if (file.exists() && file.isFile()) {
            multipartBuild.addFormDataPart(TextUtils.isEmpty(upLoadBean.name) ? "file" : upLoadBean.name, file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuild.build(), new ProgressListener() {
            // last starts when the listener is created, so the first progress event that is not
            // final can fire only after 100 ms.
            long last = System.nanoTime();

            @Override
            public void onProgress(long totalBytesSent, long totalBytesExpectedToSend, boolean done) {
                // The flag is read on every callback, so onProgressUpdate or offProgressUpdate
                // takes effect partway through an upload.
                if (!requestRecord.isProgress) {
                    return;
                }
                long curr = System.nanoTime();
                // The final callback is always dispatched, whatever the throttle says, so
                // listeners receive the completed state.
                if (done || shouldDispatch(curr, last)) {
                    last = curr;
                } else {
                    return;
                }
                ProgressUpdate update = new ProgressUpdate();
                // The value is a fraction from 0 to 1, not a percent; for example, 512 bytes sent
                // of 2048 gives 0.25.
                update.progress = (float) (totalBytesSent * 1.0 / totalBytesExpectedToSend);
                update.requestId = upLoadBean.requestId;
                update.totalBytesSent = totalBytesSent;
                update.totalBytesExpectedToSend = totalBytesExpectedToSend;
                progressUpdate(update);
            }
        });
        // The requestId tag is what OkHttpCallUtil.cancelTag uses to find this call in abort and
        // onContainerDestroy.
        builder.tag(upLoadBean.requestId);
        builder.post(progressRequestBody);

        Headers.Builder headerBuild = new Headers.Builder();
        //添加Referer 来源
        String referrer = getUniContext().getExtraBundle().getString("miniapp_inner_referer", "");
        if (!TextUtils.isEmpty(referrer)) {
            headerBuild.add("Referer", referrer);
        }
        if (upLoadBean.header != null && upLoadBean.header.size() > 0) {
            headerBuild.addAll(Headers.of(upLoadBean.header));
        }
        //添加Headers
        builder.headers(headerBuild.build());
        if (upLoadBean.name != null) {
            builder.addHeader("name", upLoadBean.name);
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        // Both callbacks run on OkHttp's threads, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, e.getMessage());
                mAllRecord.remove(requestRecord);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The header event is sent only if onHeadersReceived was called for this id before
                // the response arrived. headers().get keeps only the last value of a header that
                // appears more than once.
                if (requestRecord.isHeadersReceived) {
                    ResponseHeader responseHeader = new ResponseHeader();
                    Map<String, String> headerMap = new HashMap<>();
                    for (String name : response.headers().names()) {
                        headerMap.put(name, response.headers().get(name));
                    }
                    responseHeader.header = headerMap;
                    responseHeader.requestId = requestRecord.requestId;
                    headersReceived(responseHeader);
                }
                // The record is removed before the body is read, so an abort after this point
                // finds nothing to cancel.
                mAllRecord.remove(requestRecord);
                UpLoadResult result = new UpLoadResult();
                // Any HTTP status, including 4xx and 5xx, goes to the success callback with
                // statusCode set. Only IOExceptions from the call or from reading the body reach
                // errorCallback.
                result.statusCode = response.code();
                try {
                    result.data = response.body().string();
                    TUNIResultUtil.success(successCallback, result);
                } catch (IOException e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, e.getMessage());
                }
            }
        });

    }


    /**
     * 取消上传文件
     *
     * @param requestBean     请求参数
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     */
    @Override
    public void abort(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        RequestRecord requestRecord = null;
        // Cancels the call of every record whose id matches. requestRecord keeps only the last
        // match, and if nothing matches it stays null, so nothing is removed and success is still
        // reported.
        for (RequestRecord record : mAllRecord) {
            if (record.requestId.equals(requestBean.requestId)) {
                OkHttpCallUtil.cancelTag(record.client, record.requestId);
                requestRecord = record;
            }
        }
        mAllRecord.remove(requestRecord);
        TUNIResultUtil.success(successCallback);
    }

    /**
     * 监听上传事件HTTP Response Header 事件
     */
    @Override
    public void onHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
                                  ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Ids with no record, because the upload is unknown or already finished, are skipped
        // silently, and the caller still gets success.
        for (RequestRecord record : mAllRecord) {
            if (record.requestId.equals(requestBean.requestId)) {
                record.isHeadersReceived = true;
            }
        }
        TUNIResultUtil.success(successCallback);
    }

    /**
     * HTTP Response Headers Received 事件
     */
    @Override
    public void headersReceived(ResponseHeader responseHeader) {
        // The event is dropped when there is no container context.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIUploadFileManager.headersReceived", responseHeader);
        }
    }

    /**
     * 取消监听上传事件HTTP Response Header 事件
     */
    @Override
    public void offHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
                                   ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        for (RequestRecord record : mAllRecord) {
            if (record.requestId.equals(requestBean.requestId)) {
                record.isHeadersReceived = false;
            }
        }
        TUNIResultUtil.success(successCallback);
    }


    /**
     * 监听上传事件
     */
    @Override
    public void onProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
                                 ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        for (RequestRecord record : mAllRecord) {
            if (record.requestId.equals(requestBean.requestId)) {
                // Sets the flag that the listener in uploadFile checks before it builds and
                // dispatches each ProgressUpdate.
                record.isProgress = true;
            }
        }
        TUNIResultUtil.success(successCallback);
    }

    /**
     * 上传进度事件
     */
    @Override
    public void progressUpdate(ProgressUpdate progressUpdate) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIUploadFileManager.progressUpdate", progressUpdate);
        }
    }

    /**
     * 取消监听上传进度事件
     */
    @Override
    public void offProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
                                  ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        for (RequestRecord record : mAllRecord) {
            if (record.requestId.equals(requestBean.requestId)) {
                record.isProgress = false;
            }
        }
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Cancels each upload still tracked, then empties the list, so that removals from late
        // callbacks find nothing.
        for (RequestRecord record : mAllRecord) {
            OkHttpCallUtil.cancelTag(record.client, record.requestId);
        }
        mAllRecord.clear();
    }

}
