package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The properties kept on a group. */
public class GetGroupPropertyResponse {
    public Map<String, Object> property;
}
