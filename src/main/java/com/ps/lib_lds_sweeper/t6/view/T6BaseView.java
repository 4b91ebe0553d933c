/*
 * Merges the BaseLdsView contract with the MapDataListener callbacks into one view type that
 * implementers take on.
 */
package com.ps.lib_lds_sweeper.t6.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;

public interface T6BaseView extends BaseLdsView, MapDataListener {
}
