/*
 * Adds only a loading indicator that takes its tip text.
 */
package com.ps.lib_lds_sweeper.t7.view;

public interface T7PartitionManagerView extends T7BaseView  {

    void showLoadingView(String loadingTip);

}
