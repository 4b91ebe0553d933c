package com.calverex.smart.plugin.tuninetworkmanager.bean;

/**
 * How a mini-app's HTTP request data is read: as JSON or as it is.
 */
public enum HTTPDataType {
    JSON, OTHER
}
