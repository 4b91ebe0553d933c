/*
 * The answer of apiRequestByHighwayRestful: an untyped result and its api.
 */
package com.calverex.smart.plugin.tuniapirequestmanager.bean;

public class HighwayResp {
    public Object result;
    public String api;
}
