/*
 * Joins BaseLdsView and MapDataListener into the single parent type that the T7 view interfaces
 * extend.
 */
package com.ps.lib_lds_sweeper.t7.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;

public interface T7BaseView extends BaseLdsView, MapDataListener {
}
