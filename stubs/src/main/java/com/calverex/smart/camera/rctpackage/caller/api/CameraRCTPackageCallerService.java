// Stand-in for the platform camera panel service (com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService); the app registers no implementation.
package com.calverex.smart.camera.rctpackage.caller.api;

import com.calverex.smart.api.service.MicroService;
import com.facebook.react.ReactPackage;

public abstract class CameraRCTPackageCallerService extends MicroService {
    public abstract boolean isIPCCategory(String devId);

    public abstract ReactPackage createCameraRCTPackage();
}
