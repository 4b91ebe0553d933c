// Stand-in for the platform permission kit's callback: whether a request was asked again too soon after a refusal.
package com.calverex.smart.permission.ui.callback;

public interface LimitTimeCallBack {
    void ifHitTimeLimit(boolean hit);
}
