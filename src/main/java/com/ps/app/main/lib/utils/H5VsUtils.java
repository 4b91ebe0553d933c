/*
 * Holds one process-wide H5CallBack that the H5 page bridge can fetch and invoke. Native code
 * registers an implementation with setCallBack. Every hook has an empty default, so an
 * implementation overrides only the actions it supports.
 */
package com.ps.app.main.lib.utils;

/**
 * H5和Native交互
 */
public class H5VsUtils {

    /**
     * Stays null until setCallBack runs, so callers of getCallBack must check for null before
     * invoking a hook.
     */
    private static H5CallBack callBack = null;

    public static H5CallBack getCallBack() {
        return callBack;
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public static void setCallBack(H5CallBack callBack) {
        H5VsUtils.callBack = callBack;
    }

    public interface H5CallBack {

        default void openCookbookHistory() {

        }

        default void jumpRouterBindDevice() {

        }

        default void jumpRouterSearch(String searchKey) {

        }

        /**
         * Returns an empty string unless an implementation overrides it.
         */
        default String getLocalCookbook() {
            return "";
        }

        default void delLocalCookbook(String id) {

        }

        /**
         * 跳转到发现的新菜谱页面
         */
        default void jumpRouterCookbookMore(String type, String btnName, String plan_list) {

        }

        /**
         * 跳转到发现的新菜谱详情页面
         */
        default void jumpRouterCookbookDetail(String menuListId, String status) {

        }

        /**
         * 跳转到编辑页面
         */
        default void jumpRouterCookbookEdit(String menuListId, String status) {

        }

        default void openExternalLink(String url) {

        }

        default void reportBannerClick(String adJson) {

        }

        default void reportBannerVisible(String adJson) {

        }

    }

}
