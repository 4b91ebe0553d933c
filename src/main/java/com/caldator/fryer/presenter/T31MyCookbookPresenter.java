/*
 * Loads pages of the user's own recipes and deletes one by id, both through T31CookbookModel. It
 * passes data or error text to the view while the view is still attached.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.view.T31MyCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * 我的菜谱：列表与删除
 */
public class T31MyCookbookPresenter extends BasePresenter<T31CookbookModel, T31MyCookbookView> {

    public T31MyCookbookPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookbookModel initModel() {
        return new T31CookbookModel(mContext);
    }

    /**
     * Results arrive as MyBookBean, the page type of the mine endpoint.
     */
    public void getMyBook(int page, int size) {
        mModel.getMyBook(page, size, new ApiObserver<>(mContext, new ApiResultListener<MyBookBean>() {
            @Override
            public void onSuccess(int code, String msg, MyBookBean data) {
                if (mView != null) {
                    mView.getBookSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getBookFailed(msg);
                }
            }
        }));
    }

    /**
     * Unlike the favourites screen, this calls deleteBook, which posts the id to the mine/delete
     * endpoint.
     */
    public void delete(int bookId) {
        mModel.deleteBook(bookId, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    // No data comes back, so the view has to update its own list after this call.
                    mView.deleteSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.deleteFailed(msg);
                }
            }
        }));
    }
}
