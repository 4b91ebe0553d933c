package com.ps.app.lib_gateway.t2.bean;

/**
 * The product list of the cached user info (products_id.json): the same as the T1 gateway's.
 */
public class UserInfo extends com.ps.app.lib_gateway.t1.bean.UserInfo {
}
