package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/** The parameters of getConfigByKeys: keys of the remote configuration, each "path:path:key". */
public class ConfigParams {
    public List<String> keys;
}
