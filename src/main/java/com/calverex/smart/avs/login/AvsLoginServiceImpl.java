/*
 * Implements AvsLoginService by logging the request parameters and passing every argument
 * unchanged to the AvsLoginAuthorize singleton, which opens the login screen and later notifies
 * the listener.
 */
package com.calverex.smart.avs.login;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.avs.api.AvsLoginListener;
import com.calverex.smart.avs.api.AvsLoginService;

public class AvsLoginServiceImpl extends AvsLoginService {

        @Override
        public void requestAmazonLogin(Context context, String productId, String serialNumber, String codeChallenge, AvsLoginListener listener) {
                L.d("thing","avs login productId=" + productId + "  serialNumber=" + serialNumber + "  codeChallenge=" + codeChallenge);
                AvsLoginAuthorize.INSTANCE.requestAvsLogin(context,productId,serialNumber,codeChallenge,listener);
        }


}
