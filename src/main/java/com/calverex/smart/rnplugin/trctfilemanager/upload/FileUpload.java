/*
 * Uploads one file in three steps. getOssUrl returns JSON holding url, headers, bucket, cloudKey
 * and id. The local file is then sent by HTTP PUT to that url with the returned headers, with
 * progress reports limited to one every 100 ms. After a successful PUT, saveOssUrl registers the
 * file, and the listener gets onSuccess with the taskId. Each failure goes to onFailure: the
 * server's error code, "2" for a network IOException, or the HTTP status code. upload must run
 * first because it sets the listener that every step calls.
 */
package com.calverex.smart.rnplugin.trctfilemanager.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.modules.network.ProgressListener;
import com.facebook.react.modules.network.ProgressRequestBody;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.calverex.smart.rnplugin.trctfilemanager.business.UploadFileBusiness;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUpload {

    private UploadFileBusiness mUploadBusiness;

    private OnUploadListener mOnUploadListener;

    private final UploadFileBean mFileBean;

    /**
     * Set when the PUT is enqueued, so onDestroy can cancel the transfer while it is in progress.
     */
    private Call mOssCall;

    public UploadFileBean getFileBean() {
        return mFileBean;
    }

    public FileUpload(UploadFileBean fileBean) {
        mFileBean = fileBean;
        mUploadBusiness = new UploadFileBusiness();
    }

    public void upload(final OnUploadListener listener) {
        mOnUploadListener = listener;
        // Replaces the instance created in the constructor; saveUrl and onDestroy use this new
        // one.
        mUploadBusiness = new UploadFileBusiness();
        mUploadBusiness.getOssUrl(mFileBean, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                mOnUploadListener.onFailure(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                JSONObject jsonObject = JSON.parseObject(s);
                //请求头
                JSONObject headers = jsonObject.getJSONObject("headers");
                String cloudKey = jsonObject.getString("cloudKey");
                String bucket = jsonObject.getString("bucket");
                int id = jsonObject.getInteger("id");
                //地址
                String url = jsonObject.getString("url");
                // Kept on the bean so that UploadManager can report bucket and cloudKey in the
                // success event.
                mFileBean.setBucket(bucket);
                mFileBean.setCloudKey(cloudKey);
                uploadFileToOSS(url, headers, new ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, boolean done) {
                        long now = System.nanoTime();
                        // The final callback (done) is always reported; other callbacks are
                        // dropped until more than 100 ms have passed since the last one reported.
                        if (done || shouldDispatch(now, last)) {
                            // Integer percent, rounded down: for example, 512 of 2048 bytes gives
                            // 51200 / 2048 = 25.
                            long progress = (bytesWritten * 100) / contentLength;
                            mOnUploadListener.onProgress(progress);
                            last = now;
                        }
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // "2" marks a transport failure and keeps it apart from server error codes
                        // and HTTP statuses.
                        mOnUploadListener.onFailure("2", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only the status line is used, so the body is closed first, which
                        // releases the connection on both paths.
                        response.close();
                        if (response.isSuccessful()) {
                            saveUrl(id, bucket, cloudKey);
                        } else {
                            mOnUploadListener.onFailure(String.valueOf(response.code()), response.message());
                        }
                    }
                });
            }
        });

    }

    /**
     * 100 × 1,000,000 ns = 100 ms, in the same unit as System.nanoTime.
     */
    private static final int CHUNK_TIMEOUT_NS = 100 * 1000000; // 100ms
    //上次回调进度的时间
    private long last;

    private void uploadFileToOSS(String url, JSONObject header, ProgressListener listener,
                                 Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Authorization", header.getString("Authorization"));
        builder.addHeader("Date", header.getString("Date"));
        // The server's Content-Type replaces the bean's value and also becomes the media type of
        // the request body, so it matches the signed header.
        String contentType = header.getString("Content-Type");
        builder.addHeader("Content-Type", contentType);
        mFileBean.setContentType(contentType);
        // fileName is used as the path of a local file whose whole contents form the PUT body.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mFileBean.getContentType())
                , new File(mFileBean.getFileName()));
        ProgressRequestBody body = new ProgressRequestBody(requestBody, listener);
        builder.put(body);
        mOssCall = ThingSmartNetWork.newH1OkHttpClient().newCall(builder.build());
        mOssCall.enqueue(callback);
    }

    private static boolean shouldDispatch(long now, long last) {
        // Example: with last = 1,000,000,000 and now = 1,050,000,000, 1,100,000,000 <
        // 1,050,000,000 is false, so this callback is skipped.
        return last + CHUNK_TIMEOUT_NS < now;
    }

    private void saveUrl(int id, String bucket, String cloudKey) {
        mUploadBusiness.saveOssUrl(mFileBean.getDevId(), id, bucket, cloudKey, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                mOnUploadListener.onFailure(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                mOnUploadListener.onSuccess(mFileBean.getTaskId());
            }
        });
    }


    /**
     * Status callbacks for one upload. error is a string code, and progress is a percentage from 0
     * to 100.
     */
    interface OnUploadListener {
        void onFailure(String error, String msg);

        void onSuccess(String taskId);

        void onProgress(long progress);
    }

    /**
     * Cancels the pending server requests and the PUT. An enqueued OkHttp call that is cancelled
     * reports onFailure with an IOException, so the listener may still hear from it.
     */
    public void onDestroy() {
        if (mUploadBusiness != null) {
            mUploadBusiness.onDestroy();
        }
        if (mOssCall != null) {
            mOssCall.cancel();
        }
    }
}
