package com.calverex.smart.statapi;

/**
 * Receives what a temporary stat event gathered (StatService.pushTemporaryEvent, temporaryEvent).
 */
public interface TemporaryCallBack {
}
