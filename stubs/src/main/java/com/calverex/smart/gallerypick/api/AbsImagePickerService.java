// Stand-in for the platform gallery kit's camera service (com.calverex.smart.gallerypick.api.AbsImagePickerService):
// its base type, looked up in the service table; the phone camera is not rebuilt, so no implementation is listed.
package com.calverex.smart.gallerypick.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;

import java.util.HashMap;

public abstract class AbsImagePickerService extends MicroService {
    public abstract void launchCamera(Activity activity, HashMap<String, Object> params, ImagePickerCallback callback);

    public abstract void onResDestroy(Activity activity);
}
