// Stand-in for the platform's Alexa (AVS) companion sign-in answer (com.calverex.smart.avs.api.AvsLoginListener).
package com.calverex.smart.avs.api;

public interface AvsLoginListener {
    void onLoginSuccess(String authCode, String redirectUri, String clientId, String userName, String userEmail);

    void onLoginCancel();

    void onLoginFail(int code, String msg);
}
