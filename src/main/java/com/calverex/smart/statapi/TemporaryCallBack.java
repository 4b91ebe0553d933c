package com.calverex.smart.statapi;

/**
 * Told about a temporary (held back) statistics event.
 */
public interface TemporaryCallBack {
}
