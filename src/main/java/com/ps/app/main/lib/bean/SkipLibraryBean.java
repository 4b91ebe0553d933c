package com.ps.app.main.lib.bean;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * What the home list hands to a device module when a device is opened: the device, its home, the
 * product tag that picks the module, and the user's region.
 */
public class SkipLibraryBean {
    public Context mContext;
    public String tag;
    public HomeBean homeBean;
    public DeviceBean deviceBean;
    public String mName;
    public String language;
    public String countryCode;
    public String apiUid;
    public boolean isRemoveShare;
    //面板扩展配置，以 ps_config 传给通用面板
    public Object rnConfig;
}
