package com.ps.lib_lds_sweeper.v100.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;

/**
 * The V100 screens' view side: a laser vacuum screen that also hears the map messages (its presenter
 * registers it with V100MapMsgUtil).
 */
public interface V100BaseView extends BaseLdsView, MapDataListener {

    /** A loading view with a message; a screen without its own shows the plain one. */
    default void showLoadingView(String message) {
        showLoadingView();
    }
}
