package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/** The page's result to its opener: the result code and values. */
public class ActivityResultBean {
    public int resultCode;
    public Map<String, Object> data;
}
