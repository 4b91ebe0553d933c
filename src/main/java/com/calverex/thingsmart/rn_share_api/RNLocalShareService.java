/*
 * Abstract micro-service contract like RNChinaShareService, except that the installed check also
 * takes the Activity; share gets a share type, the data and a callback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * 跟国家没什么关系的基础分享api
 * 包括短信、邮件、其他等平台都可以使用的基础分享功能
 */
public abstract class RNLocalShareService extends MicroService {
    public abstract boolean hasInstalled(Activity activity, String shareType);
    public abstract void share(Activity activity, String shareType,
                               ShareData data, ShareCallback callback);
}
