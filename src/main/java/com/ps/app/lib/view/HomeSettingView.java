package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * Callbacks of the home settings; none are called yet.
 */
public interface HomeSettingView extends BaseView {
}
