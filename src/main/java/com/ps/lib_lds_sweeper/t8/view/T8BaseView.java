/*
 * Joins BaseLdsView and MapDataListener, so each T8 view interface extending it gets both sets of
 * callbacks.
 */
package com.ps.lib_lds_sweeper.t8.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;

public interface T8BaseView extends BaseLdsView, MapDataListener {



}
