/*
 * Toggles a no-data view; one show overload accepts a resource id.
 */
package com.ps.app.main.lib.uiview;

public interface INoDataView {

    void showNoDataView();

    void showNoDataView(int resId);

    void hideNoDataView();

}
