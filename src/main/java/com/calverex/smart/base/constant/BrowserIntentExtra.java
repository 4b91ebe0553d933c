/*
 * Deprecated string keys for browser screen intent extras: the URI, title, refresh, login and
 * toolbar options, and the from_pannel flag.
 */
package com.calverex.smart.base.constant;

@Deprecated
public class BrowserIntentExtra {

    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
}
