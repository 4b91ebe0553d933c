/*
 * Callbacks that report whether a consumable query succeeded or failed.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface ConsumabView extends BaseView {
    void queryConsumabSucceed();
    void queryConsumabFailure();
}
