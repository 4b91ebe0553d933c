/*
 * Declares an empty class with no fields or methods.
 */
package com.ps.app.lib_smart_lock.t1.utils;

public class T1RecordLogsText {
}
