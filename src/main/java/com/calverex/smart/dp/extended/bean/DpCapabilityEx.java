package com.calverex.smart.dp.extended.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer to a capability query: the abilities (vasInfo) of one biz id.
 */
public class DpCapabilityEx {
    private String bizId;
    private List<DpCapability> vasInfo;

    /** One capability of each kind known here, to drop every cached rule of a biz id. */
    public static List<DpCapability> createAll() {
        List<DpCapability> all = new ArrayList<>();
        all.add(new DpCapability("temp_value"));
        all.add(new DpCapability("bright_value"));
        return all;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public List<DpCapability> getVasInfo() {
        return vasInfo;
    }

    public void setVasInfo(List<DpCapability> vasInfo) {
        this.vasInfo = vasInfo;
    }
}
