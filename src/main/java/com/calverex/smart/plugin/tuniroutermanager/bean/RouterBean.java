/*
 * The url taken by router and canIUseRouter.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class RouterBean {
    public String url;
}
