/*
 * Callbacks for a favorites list: the loaded BookBean or an error message, and the success or
 * failure of a delete.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.BookBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31MyCollectionView extends BaseView {

    void getMyFavoriteSuccess(BookBean bookBean);

    void getMyFavoriteFailed(String message);

    void deleteSuccess();

    void deleteFailed(String message);
}
