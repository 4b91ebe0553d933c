/*
 * Redeclares the single-argument DP update as abstract and adds a loading view that shows custom
 * text.
 */
package com.ps.lib_lds_sweeper.t7.view;

import java.util.Map;

public interface T7MultiMapManagerView extends T7BaseView {

    @Override
    void onDpUpdate(Map<String, Object> dpStr);

    void showLoadingView(String loadingText);

}
