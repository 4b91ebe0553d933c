/*
 * Adds a loading view that takes a message, and restates the map-only dp update callback so
 * implementers must supply it.
 */
package com.ps.lib_lds_sweeper.t6.view;

import java.util.Map;

/**
 * @Description: 多地图管理 View
 */
public interface T6MultiMapManagerView extends T6BaseView {

    void showLoadingView(String msg);

    @Override
    void onDpUpdate(Map<String, Object> dps);
}
