/*
 * Adds nothing beyond T6BaseView; implementers take on only the inherited methods.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6ControlView extends T6BaseView {
}
