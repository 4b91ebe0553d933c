/*
 * Turns each cookbook request into a FryerCookbookServer call and passes it, together with the
 * caller's ApiObserver, to the inherited subscribeAsk. Most methods forward their arguments
 * unchanged. The delete and favorite calls first build the body map that their POST endpoints
 * take.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端菜谱：分类、分页菜谱、收藏（应用云端）
 */
public class T31CookbookModel extends BaseModel<FryerCookbookServer> {

    public T31CookbookModel(Context context) {
        super(context);
    }

    public void getCategory(ApiObserver<List<CategoryBean>> observer) {
        subscribeAsk(commonService.getCategory(), observer);
    }

    public void getBook(int categoryId, int page, int size, ApiObserver<BookBean> observer) {
        subscribeAsk(commonService.getBook(categoryId, page, size), observer);
    }

    public void getMyFavorite(int page, int size, ApiObserver<BookBean> observer) {
        subscribeAsk(commonService.getMyFavorite(page, size), observer);
    }

    public void getMyBook(int page, int size, ApiObserver<MyBookBean> observer) {
        subscribeAsk(commonService.getMyBook(page, size), observer);
    }

    /**
     * The map is sent exactly as the caller built it; T31CreateCookbookPresenter fills in name,
     * cookTime, temperatureC, temperatureF and image.
     */
    public void createBook(Map<String, Object> params, ApiObserver<Object> observer) {
        subscribeAsk(commonService.createBook(params), observer);
    }

    /**
     * The body is a one-key map; for example, bookId 12 becomes {bookId=12}.
     */
    public void deleteBook(int bookId, ApiObserver<Object> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        subscribeAsk(commonService.deleteBook(params), observer);
    }

    /**
     * favorite false is how T31MyCollectionPresenter removes a favourite, and true adds one; both
     * keys always go in the body.
     */
    public void setFavorite(int bookId, boolean favorite, ApiObserver<Object> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("favorite", favorite);
        subscribeAsk(commonService.setFavorite(params), observer);
    }
}
