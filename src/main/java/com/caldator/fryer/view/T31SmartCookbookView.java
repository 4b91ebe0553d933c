/*
 * Callbacks for a cookbook browsing screen that covers three separate requests: loading a
 * BookBean, loading the category list and setting a favorite. Each request has a success call and
 * a failure call that carries a message.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface T31SmartCookbookView extends BaseView {

    void getBookBeanSuccess(BookBean bookBean);

    void getBookBeanFailed(String message);

    void getCategorySuccess(List<CategoryBean> categoryBean);

    void getCategoryFailed(String message);

    void setFavoriteSuccess();

    void setFavoriteFailed(String message);

}
