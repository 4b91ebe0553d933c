/*
 * Wraps the two server calls of a file upload. getOssUrl sends the bean's device, file name,
 * content type and biz type and asks for a signed upload address; saveOssUrl reports the stored
 * file's bucket and cloudKey once it is uploaded. Both calls use API version "1.0" and return the
 * raw response as a String to the listener.
 */
package com.calverex.smart.rnplugin.trctfilemanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;

public class UploadFileBusiness extends Business {

    public final static String API_GET_OSS_URL = "thing.m.storage.general.upload.get";
    public final static String API_SAVE_FILE = "thing.m.storage.general.upload.finish";

    /**
     * 请求签名地址
     */
    public void getOssUrl(UploadFileBean fileBean, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_GET_OSS_URL, "1.0");
        apiParams.putPostData("devId", fileBean.getDevId());
        apiParams.putPostData("fileName", fileBean.getFileName());
        apiParams.putPostData("contentType", fileBean.getContentType());
        apiParams.putPostData("bizType", fileBean.getBizType());
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 保存文件地址
     */
    public void saveOssUrl(String devId, int id, String bucket, String cloudKey, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_SAVE_FILE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bucket", bucket);
        apiParams.putPostData("cloudKey", cloudKey);
        // id is the value returned by getOssUrl; FileUpload passes it back unchanged.
        apiParams.putPostData("id", id);
        asyncRequest(apiParams, String.class, listener);
    }

}
