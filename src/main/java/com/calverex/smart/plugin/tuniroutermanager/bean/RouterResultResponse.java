/*
 * A url paired with a data string, passed to onRouterResult.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class RouterResultResponse {
    public String url;
    public String data;
}
