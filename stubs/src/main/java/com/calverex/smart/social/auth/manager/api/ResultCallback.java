// Stand-in for the platform's voice-assistant auth callback (com.calverex.smart.social.auth.manager.api.ResultCallback).
package com.calverex.smart.social.auth.manager.api;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String message);
}
