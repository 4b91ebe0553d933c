package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100Test: what its presenter hands back.
 */
public interface V100TestView extends V100BaseView {

}
