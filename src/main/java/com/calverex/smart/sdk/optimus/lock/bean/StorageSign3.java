/*
 * Holds a cloud key, a header map, a method, a type, a URL and a version as public mutable fields,
 * and implements IBean.
 */
package com.calverex.smart.sdk.optimus.lock.bean;

import com.calverex.smart.android.mvp.bean.IBean;

import java.util.Map;

public class StorageSign3 implements IBean {
    public String cloudKey;
    public Map<String, String> headers;
    public String method;
    public String type;
    public String url;
    public String version;
}
