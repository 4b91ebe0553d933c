package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100TimerClear: what its presenter hands back.
 */
public interface V100TimerClearView extends V100BaseView {

}
