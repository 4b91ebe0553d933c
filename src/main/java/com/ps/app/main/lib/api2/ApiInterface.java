package com.ps.app.main.lib.api2;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;

/**
 * A model of the second cloud API: its address is the one of the server the user chose.
 */
public interface ApiInterface {
    default String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
}
