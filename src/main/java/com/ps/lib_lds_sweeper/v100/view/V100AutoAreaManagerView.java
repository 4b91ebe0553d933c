package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100AutoAreaManager: what its presenter hands back.
 */
public interface V100AutoAreaManagerView extends V100BaseView {

}
