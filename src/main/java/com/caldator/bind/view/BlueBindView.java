/*
 * Extends ApBindView with callbacks for a fetched token and a failed token request.
 */
package com.caldator.bind.view;

public interface BlueBindView extends ApBindView {

    /**
     * 获取到token
     * @param token
     */
    void onTokenSuccess(String token);

    /**
     * token获取失败
     */
    void onTokenFailure(String token, String errorMessage);
}
