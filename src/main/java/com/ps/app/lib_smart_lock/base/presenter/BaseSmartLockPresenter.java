/*
 * Abstract presenter base that ties a smart-lock model type to a smart-lock view type on the
 * device presenter, passing only the context upward.
 */
package com.ps.app.lib_smart_lock.base.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;

public abstract class BaseSmartLockPresenter<M extends BaseSmartLockModel, V extends BaseSmartLockView>
        extends TuyaDevicePresenter<M, V> {

    public BaseSmartLockPresenter(Context context) {
        super(context);
    }
}
