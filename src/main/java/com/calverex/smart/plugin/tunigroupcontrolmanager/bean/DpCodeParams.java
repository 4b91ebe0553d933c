package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group and one of its data point codes. */
public class DpCodeParams {
    public String groupId;
    public String dpCode;
}
