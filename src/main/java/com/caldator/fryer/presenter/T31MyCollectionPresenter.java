/*
 * Loads pages of the user's favourite recipes and removes a favourite. Both calls go through
 * T31CookbookModel, and each outcome is sent to the view only while one is attached.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.view.T31MyCollectionView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * 我的收藏：列表与删除（取消收藏）
 */
public class T31MyCollectionPresenter extends BasePresenter<T31CookbookModel, T31MyCollectionView> {

    public T31MyCollectionPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookbookModel initModel() {
        return new T31CookbookModel(mContext);
    }

    /**
     * page and size go straight into the query string, and the page comes back as a BookBean.
     */
    public void getMyFavorite(int page, int size) {
        mModel.getMyFavorite(page, size, new ApiObserver<>(mContext, new ApiResultListener<BookBean>() {
            @Override
            public void onSuccess(int code, String msg, BookBean data) {
                if (mView != null) {
                    mView.getMyFavoriteSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getMyFavoriteFailed(msg);
                }
            }
        }));
    }

    /**
     * Delete here clears the favourite flag by calling setFavorite(bookId, false), rather than
     * calling deleteBook.
     */
    public void delete(int bookId) {
        mModel.setFavorite(bookId, false, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    // The view is told only that the change worked; no data comes back with it.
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
