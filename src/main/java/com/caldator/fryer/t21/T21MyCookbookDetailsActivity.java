/*
 * Reuses the T21 recipe details screen, with isMine overridden to return true.
 */
package com.caldator.fryer.t21;

/**
 * T21 替换页（FryerContentProvider.initReplace）：T21 的菜谱详情，自建菜谱可删除
 */
public class T21MyCookbookDetailsActivity extends T21CookbookDetailsActivity {

    @Override
    protected boolean isMine() {
        return true;
    }
}
