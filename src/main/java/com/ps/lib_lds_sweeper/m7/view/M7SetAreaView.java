/*
 * Marker view interface for the area-setting screen that adds no callbacks of its own.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface M7SetAreaView extends BaseView {
}
