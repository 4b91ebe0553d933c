/*
 * Empty class; an instance is told apart only by its type.
 */
package com.ps.app.lib_smart_lock.t1.bean;

public class RefreshUserListBean {
}
