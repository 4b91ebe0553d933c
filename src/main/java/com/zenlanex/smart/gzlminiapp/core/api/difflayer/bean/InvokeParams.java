package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean;

import java.util.Map;

/**
 * A mini-app's call of a native view's api: its name and parameters.
 */
public class InvokeParams {
    public String apiName;
    public Map<String, Object> params;
}
