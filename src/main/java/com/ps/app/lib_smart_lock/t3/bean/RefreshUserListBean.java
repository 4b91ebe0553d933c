/*
 * Declares a class with no fields or methods, so only its type tells one instance apart.
 */
package com.ps.app.lib_smart_lock.t3.bean;

public class RefreshUserListBean {
}
