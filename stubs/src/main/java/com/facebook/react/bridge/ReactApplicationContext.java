// Stand-in for React Native's application-wide context (com.facebook.react.bridge.ReactApplicationContext).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
