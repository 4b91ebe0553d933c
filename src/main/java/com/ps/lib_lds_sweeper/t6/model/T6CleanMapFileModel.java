/*
 * Model for map-file sharing. It reads sweeper byte data through the ThingOptimusSdk sweeper kit,
 * and uploads files and share content through the base model's ApiServer service against a base
 * URL picked from the saved server setting.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;
import com.ps.lib_lds_sweeper.v100.model.ApiServer;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class T6CleanMapFileModel extends T6BaseModel<ApiServer> {
    public T6CleanMapFileModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // An unset "server" preference falls back to an empty string, which getUrlWithServer then
        // resolves.
        String server = SPStaticUtils.getString("server", "");
        String urlWithServer = BaseApplication.getInstance().getUrlWithServer(server);
        return urlWithServer;
    }

    /**
     * 通过thingOptimusSdk获取扫地机字节数据
     */
    public void getSweeperByteData(String devId, String dpId, IThingByteDataListener listener) {
        // The SDK manager is looked up on every call. The data comes back through listener, not a
        // return value.
        IThingSweeperKitSdk manager = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        manager.getSweeperInstance().getSweeperByteData(devId, dpId, listener);
    }

    /**
     * 上传分享文件
     */
    public void uploadFile(File file, ApiObserver<ImageResultBean> observer) {
        // The file goes as the multipart part named "file", beside a short text description.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "share");
        // Hands the request and observer to the base model's subscribeAsk.
        subscribeAsk(commonService.uploadFile(description, part), observer);
    }

    /**
     * 上传分享内容
     */
    public void startShare(Map<String, Object> shareContent, ApiObserver<ShareBean> observer) {
        // The share map is passed unchanged to the service call.
        subscribeAsk(commonService.startShare(shareContent), observer);
    }
}
