/*
 * Adds a single query that reports whether the screen is currently resumed.
 */
package com.ps.lib_lds_sweeper.t7.view;

/**
 *   定时分区清扫
 */
public interface T7TimerAreaCleanView extends T7BaseView {

    boolean isResume();
}
