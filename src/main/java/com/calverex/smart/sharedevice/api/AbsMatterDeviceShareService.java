/*
 * Declares a micro-service contract for Matter device sharing. It opens the Matter share page and
 * shows a warning dialog whose answer comes back through a callback. It also writes Matter ACL
 * entries for a device, with an overload that adds sub-device and Matter flags.
 */
package com.calverex.smart.sharedevice.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;

public abstract class AbsMatterDeviceShareService extends MicroService {
    /**
     * goto Matter device share page
     * @param context
     * @param devId
     */
    public abstract void gotoMatterShareDevice(Context context, String devId);
    public abstract void showTripartiteMatterWarnDialog(Activity activity, ITripartiteMatterWarnCallback callback);
    public abstract void writeMatterAcl(String devId);
    public abstract void writeMatterAcl(String devId,boolean isSubDeviceShare, boolean isMatter);
}
