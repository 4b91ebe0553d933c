/*
 * Adds isResume, a state query that the presenter can make of the screen.
 */
package com.ps.lib_lds_sweeper.t8.view;

public interface T8TimerAreaCleanView extends T8BaseView {
    boolean isResume();
}
