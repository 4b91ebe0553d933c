/*
 * Builds the create-recipe body from the form values and posts it through T31CookbookModel. It
 * reports success, or the error message, to the view.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.view.T31CreateCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建菜谱
 */
public class T31CreateCookbookPresenter extends BasePresenter<T31CookbookModel, T31CreateCookbookView> {

    public T31CreateCookbookPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookbookModel initModel() {
        return new T31CookbookModel(mContext);
    }

    /**
     * Both temperature values are sent exactly as given; nothing here checks that they agree with
     * each other.
     */
    public void createBook(String name, int cookTime, int temperatureC, int temperatureF, String image) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("cookTime", cookTime);
        params.put("temperatureC", temperatureC);
        params.put("temperatureF", temperatureF);
        params.put("image", image);
        // The returned data is ignored; only success or failure is passed on.
        mModel.createBook(params, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    mView.createSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    // msg is the error text that ApiObserver hands over, passed on unchanged.
                    mView.createFailed(msg);
                }
            }
        }));
    }
}
