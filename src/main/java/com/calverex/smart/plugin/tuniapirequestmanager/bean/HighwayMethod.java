package com.calverex.smart.plugin.tuniapirequestmanager.bean;

/**
 * The HTTP method of a gateway REST request.
 */
public enum HighwayMethod {
    GET, POST, PUT, DELETE
}
