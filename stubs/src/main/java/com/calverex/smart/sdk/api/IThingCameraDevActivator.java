// Stand-in for the platform SDK's QR-code pairing handle (com.calverex.smart.sdk.api.IThingCameraDevActivator).
package com.calverex.smart.sdk.api;

public interface IThingCameraDevActivator extends IThingActivator {
    void createQRCode();
}
