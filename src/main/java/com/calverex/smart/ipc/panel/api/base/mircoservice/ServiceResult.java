package com.calverex.smart.ipc.panel.api.base.mircoservice;

/** What a camera panel service hands back. */
public class ServiceResult<T> {
    private final T result;

    public ServiceResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
