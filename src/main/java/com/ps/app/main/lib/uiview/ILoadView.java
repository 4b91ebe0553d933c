package com.ps.app.main.lib.uiview;

/**
 * Full-screen loading indicator shown while a screen first loads its data.
 */
public interface ILoadView {

    /**
     * 显示load view
     */
    void showInitLoadView();

    /**
     * 隐藏 load view
     *
     */
    void hideInitLoadView();

}
