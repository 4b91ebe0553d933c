/*
 * A key and the string data stored under it.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageDataBean {
    public String key;
    public String data;
}
