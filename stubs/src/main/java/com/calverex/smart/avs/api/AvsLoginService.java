// Stand-in for the platform's Alexa (AVS) companion sign-in service API (com.calverex.smart.avs.api.AvsLoginService);
// the service table names its implementation.
package com.calverex.smart.avs.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AvsLoginService extends MicroService {
    public abstract void requestAmazonLogin(Context context, String productId, String serialNumber, String codeChallenge, AvsLoginListener listener);
}
