/*
 * The key a storage call reads or removes.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageKeyBean {
    public String key;
}
