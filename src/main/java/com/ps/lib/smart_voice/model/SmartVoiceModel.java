/*
 * Common base of the smart-voice models. It binds BaseModel to SmartVoiceServer, so subclasses
 * reach its calls through commonService, and supplies the base URL.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.model.BaseModel;

public class SmartVoiceModel extends BaseModel<SmartVoiceServer> {

    public SmartVoiceModel(Context mContext) {
        super(mContext);
    }

    @Override
    public String getBaseUrl() {
        // The "server" preference is read each time this method runs; when it is unset, an empty
        // string is passed to getUrlWithServer.
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
}
