/*
 * Lets JS open a country list screen and receive the picked country through a one-shot callback.
 * show moves to the UI queue thread, stores the callback, adds an activity-result listener if no
 * callback is pending, and launches the list through UrlRouter with request code 1036. When the
 * result arrives, the listener takes the stored callback, clears it and unregisters itself before
 * invoking it, so each result is delivered at most once.
 */
package com.calverex.smart.rnplugin.trctcountryselectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.router.UrlRouter;

public class TRCTCountrySelectManager extends ReactContextBaseJavaModule implements ITRCTCountrySelectManagerSpec {

    /**
     * The callback waiting for a result; null means no pick is pending. Calling show again before
     * a result replaces it, so only the latest callback is invoked.
     */
    private Callback mCountryCodeCallback;

    public TRCTCountrySelectManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTCountrySelectManager";
    }

    @ReactMethod
    @Override
    public void show(final Callback callback) {
        // Without a context or a current activity, show returns without ever invoking the
        // callback.
        if(getReactApplicationContext() == null || getCurrentActivity() == null) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The listener is added only while no callback has been stored, so at most one
                // listener is registered at a time; it removes itself once it handles a result.
                if (mCountryCodeCallback == null) {
                    getReactApplicationContext().addActivityEventListener(new ActivityEventListener() {
                        @Override
                        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                            // 1036 is the request code passed to UrlRouter below. Results from
                            // unrelated activities are ignored; a cancelled pick invokes the
                            // callback with no arguments.
                            if (requestCode != 1036 || mCountryCodeCallback == null) {
                                return;
                            }
                            // The field is cleared and the listener removed before invoking, so a
                            // show called from inside the callback registers a fresh listener.
                            Callback pending = mCountryCodeCallback;
                            mCountryCodeCallback = null;
                            getReactApplicationContext().removeActivityEventListener(this);
                            if (resultCode == Activity.RESULT_OK) {
                                WritableMap params = Arguments.createMap();
                                // The dial code and country name come from the PHONE_CODE and
                                // COUNTRY_NAME extras of the result intent.
                                params.putString("code", data.getStringExtra("PHONE_CODE"));
                                params.putString("name", data.getStringExtra("COUNTRY_NAME"));
                                pending.invoke(params);
                            }
                            else{
                                pending.invoke();
                            }
                        }

                        @Override
                        public void onNewIntent(Intent intent) {

                        }
                    });
                }
                mCountryCodeCallback = callback;
                // The callback is stored before the screen is launched, so a result can never
                // arrive while the field is still empty.
                UrlRouter.execute(getCurrentActivity(), "thingsmart://country_list", new Bundle(), 1036);
            }
        });

    }
}
