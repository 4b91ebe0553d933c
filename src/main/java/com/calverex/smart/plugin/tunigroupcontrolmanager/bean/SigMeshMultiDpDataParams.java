package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Data points for a sig mesh group, sent in one message. */
public class SigMeshMultiDpDataParams {
    public String groupId;
    public Map<String, Object> dps;
}
