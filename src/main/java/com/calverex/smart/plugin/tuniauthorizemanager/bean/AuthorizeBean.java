/*
 * Carries the scope name that getPermissions maps to Android permissions, with or without the
 * "scope." prefix.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.bean;

public class AuthorizeBean {

    public String scope;

}
