// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.AuthorizeListener): the answer of a sign-in.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {
    public abstract void onCancel(AuthCancellation cancellation);
}
