/*
 * Network and SDK access for sharing a clean map: it fetches sweeper byte data for a device and
 * path through the sweeper kit SDK, uploads a file, and starts a share. Both HTTP calls go through
 * the inherited commonService and subscribeAsk, with results delivered to the given ApiObserver.
 * The base URL comes from the saved "server" preference through BaseApplication.
 */
package com.ps.lib_lds_sweeper.t7.model;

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

public class T7CleanMapFileModel extends T7BaseModel<ApiServer> {
    public T7CleanMapFileModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The preference is read on each call rather than cached; if it is absent, an empty string
        // is passed to getUrlWithServer.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSweeperByteData(String devId, String path, IThingByteDataListener listener) {
        // The SDK manager and sweeper instance are looked up on each call, and the data goes to
        // the listener.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperByteData(devId, path, listener);
    }

    public void uploadFile(File file, ApiObserver<ImageResultBean> apiObserver) {
        // The whole file is sent as one multipart part named "file", beside a short text
        // description.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part requestImg = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "share");
        subscribeAsk(commonService.uploadFile(description, requestImg), apiObserver);
    }

    public void startShare(Map<String, Object> params, ApiObserver<ShareBean> apiObserver) {
        // The params map is passed unchanged to ApiServer.startShare.
        subscribeAsk(commonService.startShare(params), apiObserver);
    }
}
