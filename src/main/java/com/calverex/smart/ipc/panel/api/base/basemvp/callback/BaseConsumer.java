package com.calverex.smart.ipc.panel.api.base.basemvp.callback;

/** Takes a value the presenter hands back to the page. */
public interface BaseConsumer<T> {
    void accept(T value);
}
