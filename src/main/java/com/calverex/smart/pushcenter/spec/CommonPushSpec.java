package com.calverex.smart.pushcenter.spec;

import com.calverex.smart.pushcenter.bean.PushCenterBean;

/**
 * The spec of every message type that has none of its own (PCenterRegister falls back to "common"):
 * the push's own title, text, link and media.
 */
public class CommonPushSpec extends AbstractPushSpec {
    @Override
    public String setMessageType() {
        return "common";
    }

    @Override
    public boolean onReceive(PushCenterBean pushCenterBean) {
        return false;
    }
}
