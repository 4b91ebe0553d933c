/*
 * Adds one query telling callers whether the implementing screen is resumed.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6TimerAreaCleanView extends T6BaseView {
    boolean isResume();
}
