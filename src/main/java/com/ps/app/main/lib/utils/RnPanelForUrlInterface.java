/*
 * Single callback that takes a URL and handles opening the matching common setting page.
 */
package com.ps.app.main.lib.utils;

/**
 * 根据跳转的不同的链接,跳转不同的通用配网
 */
public interface RnPanelForUrlInterface {

    void skipCommonSettingPage(String url);
}
