// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.workflow.RequestContext): the screen a sign-in
// starts from; the sign-in's answer reaches its listener just after the screen is back in front.
package com.amazon.identity.auth.device.api.workflow;

import android.app.Activity;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import stub.lwa.AmazonSignIn;

public class RequestContext {
    private final Activity activity;
    private AuthorizeListener listener;

    private RequestContext(Activity activity) {
        this.activity = activity;
    }

    public static RequestContext create(Activity activity) {
        return new RequestContext(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (listener != null) {
            final AuthorizeListener target = listener;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> AmazonSignIn.deliver(this, target));
        }
    }
}
