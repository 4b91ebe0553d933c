package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900TimerSettingView.</p>
 */
public interface A900TimerSettingView extends BaseLdsView {

}
