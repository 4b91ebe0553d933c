package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100ImuReset: what its presenter hands back.
 */
public interface V100ImuResetView extends V100BaseView {

}
