package com.ps.lib_lds_sweeper.v100.view;

import com.ps.lib_lds_sweeper.a900.view.A900MapMsgUtilView;

/**
 * The view side of V100MapMsgUtil, a presenter that is its own view: every screen callback is the empty
 * default of the A900's map message view.
 */
public interface V100MapMsgView extends V100BaseView, A900MapMsgUtilView {
}
