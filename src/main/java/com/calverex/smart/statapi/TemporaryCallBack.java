package com.calverex.smart.statapi;

/**
 * Handed with a temporary statistics event; StatService's implementation calls it.
 */
public interface TemporaryCallBack {
}
