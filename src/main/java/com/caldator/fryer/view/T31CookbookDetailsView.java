/*
 * Callbacks a cookbook details screen receives when setting a favorite succeeds or fails.
 */
package com.caldator.fryer.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface T31CookbookDetailsView extends BaseView {

    void setFavoriteSuccess();

    void setFavoriteFailed(String message);
}
