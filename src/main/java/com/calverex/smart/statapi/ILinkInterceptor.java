package com.calverex.smart.statapi;

/**
 * Handed with an event that ends a linked series of statistics events; StatService's
 * implementation calls it.
 */
public interface ILinkInterceptor {
}
