/*
 * Presenter whose only work is creating a D5ClearRecordModel with its context in initModel; it
 * adds no request methods of its own.
 */
package com.caldator.rg.sweeper.sweeper830.presenter;

import android.content.Context;

import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.caldator.rg.sweeper.sweeper830.view.D5ClearRecordView;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * 830 遥控页的 presenter（遥控指令经事件交给主页下发，这里只提供 model）
 */
public class Sweeper830ClearRecordPresenter extends BasePresenter<D5ClearRecordModel, D5ClearRecordView> {

    public Sweeper830ClearRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public D5ClearRecordModel initModel() {
        return new D5ClearRecordModel(mContext);
    }
}
