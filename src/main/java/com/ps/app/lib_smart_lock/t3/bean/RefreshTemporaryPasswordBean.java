/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.ps.app.lib_smart_lock.t3.bean;

public class RefreshTemporaryPasswordBean {
}
