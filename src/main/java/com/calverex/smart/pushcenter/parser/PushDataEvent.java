package com.calverex.smart.pushcenter.parser;

import com.calverex.smart.pushcenter.bean.PushCenterBean;

/**
 * A push that the SDK posts on its event bus.
 */
public interface PushDataEvent {
    void onEventMainThread(PushCenterBean messageBean);
}
