// Stand-in for the old-name SDK cloud timer (com.tuya.smart.sdk.bean.Timer): the new-name timer seen
// through the old name.
package com.tuya.smart.sdk.bean;

public class Timer extends com.calverex.smart.sdk.bean.Timer {

    public static Timer of(com.calverex.smart.sdk.bean.Timer t) {
        Timer out = new Timer();
        out.setTimerId(t.getTimerId());
        out.setTime(t.getTime());
        out.setLoops(t.getLoops());
        out.setValue(t.getValue());
        out.setAliasName(t.getAliasName());
        out.setStatus(t.isOpen() ? 1 : 0);
        return out;
    }
}
