/*
 * Declares no members; only the inherited T6BaseView contract applies.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6TimerClearView extends T6BaseView {
}
