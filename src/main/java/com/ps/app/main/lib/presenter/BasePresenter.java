package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.trello.rxlifecycle4.LifecycleProvider;

/**
 * Base of the presenters: holds the screen (mView) and the model that initModel builds once the
 * screen is attached, and hands the screen's lifecycle to the model.
 */
public abstract class BasePresenter<M extends BaseModel, V> {
    protected Context mContext;
    protected M mModel;
    protected V mView;
    protected LifecycleProvider mLifecycle;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public abstract M initModel();

    /**
     * Sets the view first: initModel may hand mView to the model.
     */
    public void attach(V view) {
        mView = view;
        if (mModel == null) {
            mModel = initModel();
        }
    }

    public void injectLifecycle(LifecycleProvider lifecycle) {
        mLifecycle = lifecycle;
        if (mModel != null) {
            mModel.injectLifecycle(lifecycle);
        }
    }

    /** Drops the view and the model, as detachModel does. */
    public void detach() {
        detachModel();
    }

    public void detachModel() {
        if (mModel != null) {
            mModel.destory();
        }
        mModel = null;
        mView = null;
    }
}
