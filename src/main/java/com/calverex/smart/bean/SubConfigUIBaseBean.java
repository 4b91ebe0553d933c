/*
 * Extends the base UI settings with a free-form string-to-string subConfig map.
 */
package com.calverex.smart.bean;

import java.util.Map;

public class SubConfigUIBaseBean extends UIBaseBean {

    public Map<String, String> subConfig;
}
