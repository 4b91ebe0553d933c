/*
 * Connects T7CarpetView to T7BasePresenter's shared publishing and map handling, and supplies a
 * T7CarpetModel created with the presenter's context.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7CarpetModel;
import com.ps.lib_lds_sweeper.t7.view.T7CarpetView;

/**
 * <pre>
 *     desc ：地毯
 * </pre>
 */
public class T7CarpetPresenter extends T7BasePresenter<T7CarpetModel, T7CarpetView> {
    public T7CarpetPresenter(Context context) {
        super(context);
    }

    @Override
    public T7CarpetModel initModel() {
        return new T7CarpetModel(mContext);
    }
}
