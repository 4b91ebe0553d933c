/*
 * Scope names getPermissions accepts; userInfo maps to no permissions and fails as undefined.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.bean;

public enum ScopeBean {

    bluetooth,
    record,
    writePhotosAlbum,
    camera,
    userLocation,
    userPreciseLocation,
    userLocationBackground,
    userInfo
}
