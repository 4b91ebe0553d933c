/*
 * Abstract micro-service contract for sharing: an implementation reports whether a share type is
 * installed and performs a share, answering through ShareCallback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * 国内的rn分享api
 *
 */
public abstract class RNChinaShareService extends MicroService {
    public abstract boolean hasInstalled(String shareType);
    public abstract void share(Activity activity, String mediaType,
                               ShareData data, ShareCallback callback);
}
