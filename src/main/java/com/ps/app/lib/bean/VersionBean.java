package com.ps.app.lib.bean;

/**
 * Answer of /api/v1/app/version; the same shape as the main library's VersionBean, so it can be
 * handed on to the update prompt.
 */
public class VersionBean extends com.ps.app.main.lib.bean.VersionBean {
}
