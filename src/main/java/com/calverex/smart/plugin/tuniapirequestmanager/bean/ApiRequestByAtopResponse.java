/*
 * The response: an untyped thing_json_ object and a string data.
 */
package com.calverex.smart.plugin.tuniapirequestmanager.bean;

public class ApiRequestByAtopResponse {
    public Object thing_json_;
    public String data;
}
