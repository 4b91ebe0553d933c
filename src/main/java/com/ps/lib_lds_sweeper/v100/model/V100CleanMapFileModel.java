/*
 * Sends the two requests of map sharing: uploadFile posts an image as multipart form data, and
 * startShare posts the share body. Both go through subscribeAsk, which reports to the given
 * ApiObserver, and getBaseUrl picks the host from the server name saved under the "server" key.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class V100CleanMapFileModel extends V100BaseModel<ApiServer> {
    public V100CleanMapFileModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // An unsaved key gives the empty string, which goes to getUrlWithServer as is.
        String serverModel = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(serverModel);
    }

    public void uploadFile(File file, ApiObserver<ImageResultBean> apiObserver){
        // The file goes inside the file part, beside a short text description part.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and takes the file's own name as its filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "share");
        subscribeAsk(commonService.uploadFile(description, part), apiObserver);
    }

    public void startShare(Map<String, Object> params, ApiObserver<ShareBean> apiObserver){
        subscribeAsk(commonService.startShare(params), apiObserver);
    }
}
