/*
 * One-method callback returning a single result of type T to its caller.
 */
package com.zenlanex.smart.gzlminiapp.open.callback;

public interface IMiniAppResultCallback<T> {
    void result(T result);
}
