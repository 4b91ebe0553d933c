/*
 * Lists the FAQ entries fetched by the presenter in a RecyclerView and opens FqaDetailActivity for
 * the tapped one. mList is the same list object the adapter was built with. The success callback
 * therefore refills it in place and then tells the adapter to redraw.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.adapter.FqaAdapter;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.model.FqaDetailModel;
import com.ps.lib.hand.cleaner.f20.presenter.FqaDetailPresenter;
import com.ps.lib.hand.cleaner.f20.view.FqaDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hand cleaner's FAQ list; tapping an entry shows it.
 */
public class FqaListActivity extends BaseMvpActivity<FqaDetailModel, FqaDetailView, FqaDetailPresenter>
        implements FqaDetailView {
    /**
     * Final so that the reference handed to FqaAdapter stays the one refilled in
     * getFqaListSuccess.
     */
    private final List<FqaListBean> mList = new ArrayList<>();
    private FqaAdapter mAdapter;

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FqaListActivity.class)));
    }

    @Override
    public FqaDetailPresenter initPresenter() {
        return new FqaDetailPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fqa_list;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        RecyclerView recycler = findViewById(R.id.fqa_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FqaAdapter(mList);
        recycler.setAdapter(mAdapter);
        // The tapped item is cast to the f20 FqaListBean and sent with a null key, so the detail
        // screen shows it directly rather than fetching it.
        mAdapter.setAdapterCallback(item -> FqaDetailActivity.skip(this, (com.ps.lib.hand.cleaner.f20.bean.FqaListBean) item, null));
    }

    @Override
    public void initData() {
        mPresenter.getFqaList();
    }

    @Override
    public void getFqaListSuccess(List<com.ps.lib.hand.cleaner.f20.bean.FqaListBean> fqaListBeans) {
        // A null result keeps the entries already shown; an empty list clears them.
        if (fqaListBeans != null) {
            mList.clear();
            mList.addAll(fqaListBeans);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getFqaListFailed(String msg) {
        // Errors only toast; the list keeps whatever it showed before.
        ToastUtils.showShort(msg);
    }
}
