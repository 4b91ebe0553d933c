package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100TimerAreaClean: what its presenter hands back.
 */
public interface V100TimerAreaCleanView extends V100BaseView {
    boolean isResume();
}
