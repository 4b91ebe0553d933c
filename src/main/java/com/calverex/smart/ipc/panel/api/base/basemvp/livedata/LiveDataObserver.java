package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

import androidx.lifecycle.Observer;

/** Watches one key of the camera panel's event bus and hands each value to the listener with the key. */
public class LiveDataObserver implements Observer<Object> {
    public interface OnChanged {
        void onObserverChanged(String key, Object value, LiveDataObserver observer);
    }

    private final String key;
    private final OnChanged listener;

    public LiveDataObserver(String key, OnChanged listener) {
        this.key = key;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void onChanged(Object value) {
        listener.onObserverChanged(key, value, this);
    }
}
