/*
 * Initialization parameters holding only the user id.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PInitConfigParams {
    public String userId;
}
