package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100Control: what its presenter hands back.
 */
public interface V100ControlView extends V100BaseView {

}
