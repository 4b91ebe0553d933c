/*
 * Connects A900ControlView to a new A900ControlModel made by initModel from the presenter's
 * Context. It adds no requests or view callbacks beyond what the base presenter provides.
 */
package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.a900.model.A900ControlModel;
import com.ps.lib_lds_sweeper.a900.view.A900ControlView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;

public class A900ControlPresenter extends BaseLdsPresenter<A900ControlModel, A900ControlView> {

    public A900ControlPresenter(Context context) {
        super(context);

    }

    @Override
    public A900ControlModel initModel() {
        return new A900ControlModel(mContext);
    }

}
