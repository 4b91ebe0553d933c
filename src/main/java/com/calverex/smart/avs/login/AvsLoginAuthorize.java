/*
 * Hands a login request to the login activity and relays its outcome back to the caller.
 * requestAvsLogin stores the listener, puts the product id, serial number and code challenge into
 * intent extras, and starts AvsLoginEmptyActivity. That activity later calls onLoginResult,
 * onLoginError or onLoginCancel. Each of these reads the stored listener, clears the field, and
 * only then notifies it, so a second report for the same request finds null and reaches no one.
 */
package com.calverex.smart.avs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.avs.api.AvsLoginListener;
import com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * Single process-wide holder; the listener from the latest request receives the first result reported
 * back by the login activity.
 */
public enum AvsLoginAuthorize {

    INSTANCE;

    /**
     * Listener of the pending request, null when none is pending or once a result has been
     * delivered. A new request overwrites it, so an earlier caller still waiting is never
     * notified.
     */
    private AvsLoginListener loginListener;


    /**
     * The three extra keys must match the strings AvsLoginEmptyActivity reads in onCreate; if any
     * value arrives empty there, the activity reports error -1 back through onLoginError.
     */
    public void requestAvsLogin(Context context, String productId, String serialNumber, String codeChallenge, AvsLoginListener listener) {
        L.d("AvsLogin", "productId=" + productId + "  serialNumber=" + serialNumber + "  codeChallenge=" + codeChallenge);

        this.loginListener = listener;

        Intent intent = new Intent(context, AvsLoginEmptyActivity.class);
        intent.putExtra("key_avs_login_product_id", productId);
        intent.putExtra("key_avs_login_serial_number", serialNumber);
        intent.putExtra("key_avs_login_code_challenge", codeChallenge);

        startActivity(context,intent);

    }


    public void onLoginError(int code, String msg) {
        L.d("AvsLogin", "onLoginError:  code=" + code + "  msg=" + msg);
        // Copying to a local and nulling the field before the callback means a listener that
        // starts a new request from inside onLoginFail keeps its new listener instead of having it
        // cleared afterwards.
        AvsLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) {
            listener.onLoginFail(code, msg);
        }
    }


    public void onLoginResult(String authorizationCode, String redirectUri, String clientId,String userName,String userEmail) {
        L.d("AvsLogin", "onLoginResult:  redirectUri=" + redirectUri   + "  clientId=" + clientId    );

        AvsLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) {
            listener.onLoginSuccess(authorizationCode,redirectUri,clientId,userName,userEmail);
        }
    }

    public void onLoginCancel() {
        L.d("AvsLogin", "onLoginCancel");

        AvsLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) {
            listener.onLoginCancel();
        }
    }
    
    /**
     * Activity contexts are started through ActivityUtils.startActivity; any other context calls
     * Context.startActivity directly.
     */
    private void startActivity(Context context,Intent intent){
        if(context instanceof Activity){
            ActivityUtils.startActivity((Activity) context, intent, 0,false);
        }else {
            context.startActivity(intent);
        }
    }
}
