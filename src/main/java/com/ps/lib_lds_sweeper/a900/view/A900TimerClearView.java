package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900TimerClearView.</p>
 */
public interface A900TimerClearView  extends BaseLdsView {

}
