/*
 * Adds a loading call that takes a message, and a dp-change callback that receives only the dp
 * map, with no device id.
 */
package com.ps.lib_lds_sweeper.t8.view;

import java.util.Map;

public interface T8MultiMapManagerView extends T8BaseView {

    void showLoadingView(String msg);

    /**
     * DP点变化
     */
    @Override
    void onDpUpdate(Map<String, Object> dpMap);
}
