package com.calverex.smart.statapi;

/**
 * Handed with a timed event's end, to look at the linked event before it is sent.
 */
public interface ILinkInterceptor {
}
