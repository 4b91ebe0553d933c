/*
 * Runs a login through a login service found at runtime and reports its outcome to JS through one
 * of two callbacks. Each call passes the product id, serial number and code challenge from the JS
 * map, together with the current activity, to the service. An inner listener turns success into a
 * map of authorization fields, and turns cancel or failure into an error result.
 */
package com.calverex.smart.rnplugin.trctavsmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.avs.api.AvsLoginListener;
import com.calverex.smart.avs.api.AvsLoginService;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

public class TRCTAVSManager extends ReactContextBaseJavaModule implements ITRCTAVSManagerSpec {
  public TRCTAVSManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "TYRCTAVSManager";
  }

  @Override
  @ReactMethod
  public void avsCompanionLogin(ReadableMap params, final Callback success, final Callback fail) {
    // The listener of each call keeps its own flags, so an earlier, still-pending login cannot
    // suppress the callbacks of a newer call.
    final boolean[] successOnce = {false};
    final boolean[] failOnce = {false};
    L.d("avs_dev", "avsCompanionLogin this hashcode" + this.hashCode());
    // Found by interface name at call time. If it is absent, fail receives a plain string rather
    // than an error result.
    AvsLoginService loginService = (AvsLoginService) MicroContext.getServiceManager().findServiceByInterface(AvsLoginService.class.getName());
    if (loginService != null) {

      // These keys are read from the JS map and handed to the service unchanged.
      String productId = params.getString("productId");
      String serialNumber = params.getString("serialNumber");
      String codeChallenge = params.getString("codeChallenge");

      loginService.requestAmazonLogin(this.getCurrentActivity(), productId, serialNumber, codeChallenge, new AvsLoginListener() {
        @Override
        public void onLoginSuccess(String authCode, String redirectUri,
                                   String clientId, String userName, String userEmail) {
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("authCode", authCode);
          writableMap.putString("redirectUri", redirectUri);
          writableMap.putString("clientId", clientId);
          writableMap.putString("userName", userName);
          writableMap.putString("userEmail", userEmail);
          // Only the first success reaches JS. Success and failure have separate flags, so one of
          // each could still be delivered.
          if(!successOnce[0]){
            successOnce[0]=true;
            L.d("avs_dev", "onLoginSuccess success.invoke");
            success.invoke(writableMap);
          }
        }

        @Override
        public void onLoginCancel() {
          // Cancel and failure share failOnce, so whichever arrives first is the only one JS sees.
          if(!failOnce[0]){
            failOnce[0]=true;
            L.d("avs_dev", "onLoginCancel fail.invoke");
            fail.invoke(TRCTCommonUtil.toErrorResult("login_cancel"));
          }
        }

        @Override
        public void onLoginFail(int code, String msg) {
          if(!failOnce[0]){
            failOnce[0]=true;
            L.d("avs_dev", "onLoginFail fail.invoke code="+code+"  msg="+msg);
            // The failure code and message are passed on to JS.
            fail.invoke(TRCTCommonUtil.toErrorResult("code=" + code + " msg=" + msg));
          }

        }
      });
    }else{
      L.d("avs_dev", "loginService=null");
      fail.invoke("avs Login module not contain!");
    }
  }
}
