package com.calverex.smart.xplatform;

import java.util.List;
import java.util.Map;

/**
 * The platform config asset (x_platform_config.json) as PlatformPluginManager reads it: the React
 * Native packages by business type and the hybrid plugins, as class names.
 */
public class XPlatformConfigBean {
    public Map<String, List<String>> rct_packages;
    public List<String> hybrid_plugins;
}
