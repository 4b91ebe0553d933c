/*
 * Setting view contract that lets a presenter ask whether the view is resumed.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900SettingView.</p>
 */
public interface A900SettingView extends BaseLdsView {
    boolean isResume();
}
