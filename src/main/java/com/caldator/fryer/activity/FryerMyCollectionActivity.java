/*
 * Lists the user's favourite recipes in a vertical list backed by mList, which the adapter reads
 * directly. Each load requests page 1 with 50 rows and replaces the whole list on success. Tapping
 * a row opens the recipe details. Tapping the row's action calls the presenter's delete with that
 * recipe's id, and a successful delete reloads the list while a loading view is shown.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31CookbookAdapter;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.presenter.T31MyCollectionPresenter;
import com.caldator.fryer.view.T31MyCollectionView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页：收藏的菜谱，点击打开详情，右侧按钮删除
 */
public class FryerMyCollectionActivity extends BaseMvpActivity<T31CookbookModel, T31MyCollectionView, T31MyCollectionPresenter> implements T31MyCollectionView {

    /**
     * Shared by reference with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<BookBean.RecordsBean> mList = new ArrayList<>();
    private T31CookbookAdapter adapter;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T31MyCollectionPresenter initPresenter() {
        return new T31MyCollectionPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cookbook_list;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_my_collection_title));
        titlebar.setLeftTitleClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.t31_cookbook_recyclerview);
        adapter = new T31CookbookAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new T31CookbookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from getAdapterPosition at click time; the adapter drops -1
                // before calling.
                FryerCookbookDetailsActivity.skip(FryerMyCollectionActivity.this, mList.get(position));
            }

            @Override
            public void onActionClick(int position) {
                showTransLoadingView();
                // The loading view is hidden again in deleteSuccess or deleteFailed.
                mPresenter.delete(mList.get(position).getId());
            }
        });
    }

    @Override
    public void initData() {
        // Only page 1 of up to 50 favourites is requested, here and after each delete.
        mPresenter.getMyFavorite(1, 50);
    }

    @Override
    public void getMyFavoriteSuccess(BookBean bookBean) {
        // Replaces rather than appends, so the reload after a delete does not duplicate rows.
        // getRecords must not return null, or addAll throws.
        mList.clear();
        mList.addAll(bookBean.getRecords());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyFavoriteFailed(String message) {
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void deleteSuccess() {
        hideTransLoadingView();
        // Reloads from the server instead of removing the row locally, so the list shows the
        // server's contents.
        mPresenter.getMyFavorite(1, 50);
    }

    @Override
    public void deleteFailed(String message) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(message);
    }

    public static void skip(Context context) {
        // Starts whatever class ActivityReplaceManager.get returns for this page.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerMyCollectionActivity.class)));
    }
}
