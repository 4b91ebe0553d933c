/*
 * Adds a loading call that takes a message to the base view callbacks.
 */
package com.ps.lib_lds_sweeper.t8.view;

public interface T8PartitionManagerView extends T8BaseView {

    void showLoadingView(String msg);
}
