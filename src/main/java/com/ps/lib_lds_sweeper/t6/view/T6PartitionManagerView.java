package com.ps.lib_lds_sweeper.t6.view;

/**
 * @Description: 分区管理 View 接口
 */
public interface T6PartitionManagerView extends T6BaseView{

    /**
     * Loading view with a message, used while partition edits wait for the device.
     */
    void showLoadingView(String msg);
}
