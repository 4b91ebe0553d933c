package com.ps.app.main.lib.js;

/**
 * The object a guide web page is given as "androidJsInterface"; the page calls nothing on it in
 * this app, so it exposes no methods.
 */
public class Utility {
}
