package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100PartitionManager: what its presenter hands back.
 */
public interface V100PartitionManagerView extends V100BaseView {

}
