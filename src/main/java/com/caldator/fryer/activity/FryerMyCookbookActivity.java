/*
 * Shows the user's own recipes with the same list layout and adapter as the favourites page. The
 * row action is labelled as delete, and a title-bar button opens the create-recipe page. The list
 * is fetched in onResume rather than initData, so it loads on first show and again whenever the
 * page comes back to the front. A delete shows a loading view, calls the presenter by recipe id,
 * and then reloads page 1 with 50 rows.
 */
package com.caldator.fryer.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31CookbookAdapter;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.presenter.T31MyCookbookPresenter;
import com.caldator.fryer.view.T31MyCookbookView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的菜谱页：自建菜谱，点击打开详情，右侧按钮删除，标题栏右侧新建
 */
public class FryerMyCookbookActivity extends BaseMvpActivity<T31CookbookModel, T31MyCookbookView, T31MyCookbookPresenter> implements T31MyCookbookView {

    private final List<BookBean.RecordsBean> mList = new ArrayList<>();
    private T31CookbookAdapter adapter;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T31MyCookbookPresenter initPresenter() {
        return new T31MyCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cookbook_list;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_my_cookbook_title));
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleText(getString(R.string.lib_fryer_create_cookbook_title));
        // The create page finishes itself after a successful save, so the onResume reload then
        // shows the new recipe.
        titlebar.setRightTitleClickListener(v -> startActivity(new Intent(this, ActivityReplaceManager.get(FryerCreateCookbookActivity.class))));
        RecyclerView recyclerView = findViewById(R.id.t31_cookbook_recyclerview);
        adapter = new T31CookbookAdapter(this, mList);
        // A non-zero action resource replaces the favourite/unfavourite label on every row.
        adapter.setActionRes(R.string.lib_fryer_cookbook_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new T31CookbookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the own-recipe variant of the details page, not the shared one used by the
                // other lists.
                FryerMyCookbookDetailsActivity.skip(FryerMyCookbookActivity.this, mList.get(position));
            }

            @Override
            public void onActionClick(int position) {
                showTransLoadingView();
                // The loading view is hidden again by deleteSuccess or deleteFailed.
                mPresenter.delete(mList.get(position).getId());
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 新建菜谱页返回后重新加载
        mPresenter.getMyBook(1, 50);
    }

    @Override
    public void getBookSuccess(MyBookBean bookBean) {
        mList.clear();
        mList.addAll(bookBean.getRecords());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBookFailed(String message) {
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void deleteSuccess() {
        hideTransLoadingView();
        // A full reload of page 1 replaces local removal, so the rows match the server after each
        // delete.
        mPresenter.getMyBook(1, 50);
    }

    @Override
    public void deleteFailed(String message) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(message);
    }
}
