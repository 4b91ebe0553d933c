package com.ps.lib_lds_sweeper.base.bean;

/**
 * The cached user info of the cloud ("products_id.json"): the vacuums read it as the rg sweepers do.
 */
public class UserInfo extends com.caldator.rg.sweeper.base.bean.UserInfo {
}
