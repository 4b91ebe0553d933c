package com.ps.app.lib.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.main.lib.model.BaseModel;

/**
 * Shared base of the account library's models: requests go to the app cloud through ApiServer, at
 * the address picked for the stored server.
 */
public class ApiModel extends BaseModel<ApiServer> {

    public ApiModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return OpenApp.getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
}
