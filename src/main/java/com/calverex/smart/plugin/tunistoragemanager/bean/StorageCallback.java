/*
 * One data string carried back to the caller.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageCallback {
    public String data;
}
