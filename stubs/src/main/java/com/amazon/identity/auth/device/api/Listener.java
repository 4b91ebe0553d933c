// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.Listener): the answer of a call.
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
