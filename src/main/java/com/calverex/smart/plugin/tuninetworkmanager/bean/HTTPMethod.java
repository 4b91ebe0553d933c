package com.calverex.smart.plugin.tuninetworkmanager.bean;

/**
 * The method of a mini-app's HTTP request.
 */
public enum HTTPMethod {
    OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE, CONNECT
}
