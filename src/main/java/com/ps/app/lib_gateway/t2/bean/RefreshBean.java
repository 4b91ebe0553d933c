/*
 * An empty class: instances carry no data, so only their type can tell them apart.
 */
package com.ps.app.lib_gateway.t2.bean;

public class RefreshBean {
}
