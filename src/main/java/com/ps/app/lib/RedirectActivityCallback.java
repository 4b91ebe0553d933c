/*
 * Adds to AppCallback a method that returns which Activity to redirect to.
 */
package com.ps.app.lib;

import android.app.Activity;

public interface RedirectActivityCallback extends AppCallback {

    public Class<? extends Activity> onRedirectIntentActivity();


}
