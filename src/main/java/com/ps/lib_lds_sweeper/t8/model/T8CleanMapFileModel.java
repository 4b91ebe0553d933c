/*
 * Provides network and device access for clean-map files. Sweeper byte data is read through the
 * Thing sweeper SDK. Uploading a file and starting a share both go through the inherited
 * commonService and subscribeAsk. The server base url is rebuilt from the stored server setting
 * each time getBaseUrl runs.
 */
package com.ps.lib_lds_sweeper.t8.model;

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

public class T8CleanMapFileModel extends T8BaseModel<ApiServer> {

    public T8CleanMapFileModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // If the setting is unset, an empty string is passed to getUrlWithServer.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSweeperByteData(String devId, String cmd, IThingByteDataListener thingByteDataListener){
        // Results are delivered to the supplied listener, and this method returns nothing.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperByteData(devId, cmd, thingByteDataListener);
    }

    public void uploadFile(File file, ApiObserver<ImageResultBean> observer){
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named file and carries the file's own name as its filename.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Passes a short text description and the part to the service.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "share");
        subscribeAsk(commonService.uploadFile(description, multipartBody), observer);

    }

    public void startShare(Map<String, Object> dataS, ApiObserver<ShareBean> observer){
        // The map is passed unchanged, and the ShareBean result goes to the observer.
        subscribeAsk(commonService.startShare(dataS), observer);
    }

}
