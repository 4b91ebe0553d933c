package com.ps.app.lib_smart_lock.t1.bean;

import com.ps.app.main.lib.bean.UserInfoMain;

/**
 * The product list of the cached user info (products_id.json), as the base layer reads it.
 */
public class UserInfo extends UserInfoMain {
}
