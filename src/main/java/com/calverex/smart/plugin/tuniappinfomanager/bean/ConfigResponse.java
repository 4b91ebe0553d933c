package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.Map;

/** The answer of getConfigByKeys and getNGConfigByKeys: each key asked for with its value. */
public class ConfigResponse {
    public Map<String, Object> config;
}
