/*
 * Callbacks that report whether a consumable change succeeded or failed.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface ConsumabChangeView extends BaseView {
    void changeConsumabSucceed();
    void changeConsumabFailure();
}
