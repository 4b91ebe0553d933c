/*
 * Reuses the cookbook details page and switches it to own-recipe behaviour by returning true from
 * isMine. It is started with the chosen recipe under the extra key book_bean.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.fryer.bean.BookBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

/**
 * 我的菜谱详情页（我的菜谱列表打开）：自建菜谱的详情，预约、开始烹饪或删除
 */
public class FryerMyCookbookDetailsActivity extends FryerCookbookDetailsActivity {

    @Override
    protected boolean isMine() {
        return true;
    }

    public static void skip(Context context, BookBean.RecordsBean bookBean) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerMyCookbookDetailsActivity.class)).putExtra("book_bean", bookBean));
    }
}
