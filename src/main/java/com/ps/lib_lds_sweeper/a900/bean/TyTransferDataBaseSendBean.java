/*
 * Builds an outgoing message envelope: infoType names the message kind, dInfo carries metadata
 * stamped once at construction, and data carries the payload added through either addData
 * overload.
 */
package com.ps.lib_lds_sweeper.a900.bean;

import com.ps.lib_lds_sweeper.CheckDevice;

import java.util.HashMap;
import java.util.Map;

public class TyTransferDataBaseSendBean {
    public Map<String, Object> dInfo = new HashMap<>();
    public Map<String, Object> data = new HashMap<>();
    public int infoType;

    public TyTransferDataBaseSendBean(int infoType) {
        this.infoType = infoType;
        // The timestamp is taken when the bean is created, not when it is sent, and the user id is
        // read from CheckDevice at that same moment.
        dInfo.put("ts", System.currentTimeMillis());
        dInfo.put("userId", CheckDevice.USER_ID);
    }

    public void addData(String key, Object o) {
        this.data.put(key, o);
    }

    /**
     * A null map is ignored; keys already present are overwritten by the new values.
     */
    public void addData(Map<String, Object> data) {
        if (data != null) {
            this.data.putAll(data);
        }
    }
}
