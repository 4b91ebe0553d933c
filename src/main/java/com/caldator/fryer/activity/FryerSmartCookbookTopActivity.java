/*
 * Builds a row of category labels from the presenter's category list. Selecting a label highlights
 * it and loads that category's recipes, page 1 with 50 rows, into the list shown by the cookbook
 * adapter. The first category is selected automatically once categories arrive. Each row's action
 * toggles the recipe's favourite state: the page asks for the opposite of its current flag, and
 * flips the local flag and redraws only on success. Top buttons open the favourites, own-recipes
 * and cooking-notes pages.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31CookbookAdapter;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.presenter.T31SmartCookbookPresenter;
import com.caldator.fryer.view.T31SmartCookbookView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能菜谱页（食物列表 more 打开）：分类、分类下的菜谱、收藏；点击菜谱打开详情
 */
public class FryerSmartCookbookTopActivity extends BaseMvpActivity<T31CookbookModel, T31SmartCookbookView, T31SmartCookbookPresenter> implements T31SmartCookbookView {

    private final List<BookBean.RecordsBean> mList = new ArrayList<>();
    private T31CookbookAdapter adapter;
    /**
     * Holds one TextView per category, in the order received. selectCategory casts every child to
     * TextView.
     */
    private LinearLayout categoryLl;
    /**
     * 正在收藏/取消收藏的菜谱
     */
    private BookBean.RecordsBean favoriteBook;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T31SmartCookbookPresenter initPresenter() {
        return new T31SmartCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_smart_cookbook;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_smart_cookbook_title));
        titlebar.setLeftTitleClickListener(v -> finish());
        findViewById(R.id.t31_smart_cookbook_collection).setOnClickListener(v -> FryerMyCollectionActivity.skip(this));
        findViewById(R.id.t31_smart_cookbook_mine).setOnClickListener(v -> startActivity(new Intent(this, ActivityReplaceManager.get(FryerMyCookbookActivity.class))));
        findViewById(R.id.t31_smart_cookbook_notes).setOnClickListener(v -> startActivity(new Intent(this, ActivityReplaceManager.get(FryerCookingNotesActivity.class))));
        categoryLl = findViewById(R.id.t31_smart_cookbook_category);
        RecyclerView recyclerView = findViewById(R.id.t31_smart_cookbook_recyclerview);
        adapter = new T31CookbookAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new T31CookbookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FryerCookbookDetailsActivity.skip(FryerSmartCookbookTopActivity.this, mList.get(position));
            }

            @Override
            public void onActionClick(int position) {
                // Stored so setFavoriteSuccess knows which recipe to flip, since that callback
                // carries no data.
                favoriteBook = mList.get(position);
                showTransLoadingView();
                // Sends the inverse of the current flag, so a favourited recipe sends false. The
                // local flag stays unchanged until the presenter reports success.
                mPresenter.setFavorite(favoriteBook.getId(), !favoriteBook.isFavorite());
            }
        });
    }

    @Override
    public void initData() {
        // Starts the chain: categories arrive, the first one is selected, and its recipes are
        // loaded.
        mPresenter.getCategory();
    }

    @Override
    public void getBookBeanSuccess(BookBean bookBean) {
        mList.clear();
        mList.addAll(bookBean.getRecords());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBookBeanFailed(String message) {
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void getCategorySuccess(List<CategoryBean> categoryBean) {
        // Clearing first keeps a repeated callback from adding a second set of labels.
        categoryLl.removeAllViews();
        for (CategoryBean category : categoryBean) {
            TextView tv = new TextView(this);
            tv.setText(category.getName());
            // setPadding takes pixels, so the label spacing varies with screen density.
            tv.setPadding(24, 24, 24, 24);
            // Each lambda captures its own label and category, so a tap reloads exactly that
            // category.
            tv.setOnClickListener(v -> selectCategory(tv, category.getId()));
            categoryLl.addView(tv);
        }
        // With an empty category list nothing is selected and the recipe list keeps its current
        // rows.
        if (!categoryBean.isEmpty()) {
            selectCategory((TextView) categoryLl.getChildAt(0), categoryBean.get(0).getId());
        }
    }

    private void selectCategory(TextView selected, int categoryId) {
        for (int i = 0; i < categoryLl.getChildCount(); i++) {
            TextView tv = (TextView) categoryLl.getChildAt(i);
            // Every label is recoloured on each selection, so only the selected one keeps the main
            // colour.
            tv.setTextColor(getResources().getColor(tv == selected ? R.color.lib_fryer_main_color : android.R.color.darker_gray));
        }
        // Each selection fetches again, and getBookBeanSuccess replaces the whole list with the
        // reply.
        mPresenter.getBook(categoryId, 1, 50);
    }

    @Override
    public void getCategoryFailed(String message) {
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void setFavoriteSuccess() {
        hideTransLoadingView();
        // Flips the same object that sits in mList, so the action label switches once the adapter
        // redraws.
        favoriteBook.setFavorite(!favoriteBook.isFavorite());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFavoriteFailed(String message) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(message);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerSmartCookbookTopActivity.class)));
    }
}
