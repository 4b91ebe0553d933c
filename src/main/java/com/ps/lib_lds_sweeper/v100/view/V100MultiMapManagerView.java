package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100MultiMapManager: what its presenter hands back.
 */
public interface V100MultiMapManagerView extends V100BaseView {

}
