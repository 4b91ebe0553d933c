package com.ps.lib_lds_sweeper.a900.util;

/**
 * The event bus wrapper of the vacuums, under the name the A900 files use: the one of m7.util.
 */
public class EventBusUtils extends com.ps.lib_lds_sweeper.m7.util.EventBusUtils {
}
