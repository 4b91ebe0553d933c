/*
 * Builds the requests for uploading a file and for starting a share, using the same stored-server
 * base URL rule as F20MainModel. Each service call is passed with its observer to subscribeAsk.
 */
package com.ps.lib.hand.cleaner.f20.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.lib.hand.cleaner.f20.bean.ImageResultBean;
import com.ps.lib.hand.cleaner.f20.bean.ShareBean;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class F20ShareModel extends TuyaDeviceModel<ApiServer> {

    public F20ShareModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void uploadFile(File file, ApiObserver<ImageResultBean> apiObserver) {
        // The upload sends two multipart parts: the file under form field "file" with its own file
        // name, and a text/plain description whose value is "share".
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "share");
        subscribeAsk(commonService.uploadFile(description ,body), apiObserver);
    }

    /**
     * The data map is handed to startShare unchanged.
     */
    public void startShare(Map<String,Object>data, ApiObserver<ShareBean> apiObserver) {
        subscribeAsk(commonService.startShare(data), apiObserver);
    }
}
