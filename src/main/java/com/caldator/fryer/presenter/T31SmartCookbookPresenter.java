/*
 * Drives the cloud recipe screen: it fetches the category list, loads pages of recipes for a
 * category id, and toggles a recipe's favourite state. Each request goes through T31CookbookModel
 * with its own ApiObserver. Each outcome maps to one success method and one failure method on the
 * view, and the call is skipped if the view is gone.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.view.T31SmartCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.List;

/**
 * 智能菜谱：分类、菜谱列表、收藏
 */
public class T31SmartCookbookPresenter extends BasePresenter<T31CookbookModel, T31SmartCookbookView> {

    public T31SmartCookbookPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookbookModel initModel() {
        return new T31CookbookModel(mContext);
    }

    public void getCategory() {
        mModel.getCategory(new ApiObserver<>(mContext, new ApiResultListener<List<CategoryBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<CategoryBean> data) {
                if (mView != null) {
                    // The list is passed on as received; an empty list still counts as success.
                    mView.getCategorySuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getCategoryFailed(msg);
                }
            }
        }));
    }

    /**
     * page and size are forwarded unchanged, so page numbering follows the server's convention.
     */
    public void getBook(int categoryId, int page, int size) {
        mModel.getBook(categoryId, page, size, new ApiObserver<>(mContext, new ApiResultListener<BookBean>() {
            @Override
            public void onSuccess(int code, String msg, BookBean data) {
                if (mView != null) {
                    mView.getBookBeanSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getBookBeanFailed(msg);
                }
            }
        }));
    }

    /**
     * favorite true adds the recipe to the favourites and false removes it. The view learns only
     * whether the call worked, not the new state, so it has to keep track of the value it
     * requested.
     */
    public void setFavorite(int bookId, boolean favorite) {
        mModel.setFavorite(bookId, favorite, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    mView.setFavoriteSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.setFavoriteFailed(msg);
                }
            }
        }));
    }
}
