/*
 * The boolean answer of canIUseRouter.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class RouteUsageResult {
    public boolean result;
}
