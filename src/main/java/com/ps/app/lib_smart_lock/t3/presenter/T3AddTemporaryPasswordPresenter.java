/*
 * Presenter for adding a temporary lock password; its only own work is handing the base presenter
 * a T3AddTemporaryPasswordModel built from mContext through initModel.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.model.T3AddTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.view.T3AddTemporaryPasswordView;

public class T3AddTemporaryPasswordPresenter extends BaseSmartLockPresenter<T3AddTemporaryPasswordModel, T3AddTemporaryPasswordView> {
    public T3AddTemporaryPasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public T3AddTemporaryPasswordModel initModel() {
        return new T3AddTemporaryPasswordModel(mContext);
    }
}
