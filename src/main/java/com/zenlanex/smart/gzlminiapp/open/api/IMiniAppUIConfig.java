/*
 * Declares a UI configuration hook whose one operation hides the capsule.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

public interface IMiniAppUIConfig {

    /**
     * 隐藏小程序胶囊
     */
    void hideCapsule();
}
