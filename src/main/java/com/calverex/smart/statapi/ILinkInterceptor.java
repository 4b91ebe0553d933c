package com.calverex.smart.statapi;

/**
 * Runs on an event's link before StatService.endEvent reports it.
 */
public interface ILinkInterceptor {
}
