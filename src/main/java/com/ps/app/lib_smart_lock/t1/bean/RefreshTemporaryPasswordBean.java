/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.ps.app.lib_smart_lock.t1.bean;

public class RefreshTemporaryPasswordBean {
}
