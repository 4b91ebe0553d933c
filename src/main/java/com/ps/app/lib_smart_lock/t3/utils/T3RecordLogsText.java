/*
 * Declares a public class with no declared fields or methods.
 */
package com.ps.app.lib_smart_lock.t3.utils;

public class T3RecordLogsText {
}
