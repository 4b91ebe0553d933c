/*
 * Bean parsed from the upload-sign reply; BaseBusiness reads its headers, url and cloudKey to
 * upload a file.
 */
package com.calverex.thingsmart.thinglock.locksdk.inner.bean;

import com.calverex.smart.android.mvp.bean.IBean;

import java.util.Map;

public class StorageSign3 implements IBean {
    public Map<String, String> headers;
    public String type;
    public String method;
    public String url;
    public String cloudKey;
    public String version;
}
