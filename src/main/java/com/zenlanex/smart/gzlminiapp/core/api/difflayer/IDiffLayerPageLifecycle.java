package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

/**
 * The lifecycle of the mini-app page that holds a native view layer, handed on to that view.
 */
public interface IDiffLayerPageLifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
