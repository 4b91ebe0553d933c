/*
 * Lists FAQ entries in a RecyclerView with pull-to-refresh. On start it gives the presenter the
 * rn_app_pid from the intent and asks for the list; the presenter answers through
 * getFqaListSuccess or getFqaListFailed, and both end the refresh animation. Tapping an entry
 * opens FqaDetailActivity with that bean and no detail key, so the detail screen shows the bean's
 * own content.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.adapter.FqaAdapter;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.model.FqaDetailModel;
import com.ps.app.main.lib.presenter.FqaDetailPresenter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.FqaDetailView;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FqaListActivity extends BaseMvpActivity<FqaDetailModel, FqaDetailView,
        FqaDetailPresenter> implements FqaDetailView {

    private RecyclerView fqa_recycler;
    private RefreshLayout refresh_layout;
    private FqaAdapter adapter;
    private long rn_app_pid;
    /**
     * Shared with the adapter; its contents are replaced in place, so the adapter keeps the same
     * list reference.
     */
    private List<FqaListBean> mList = new ArrayList<>();

    @Override
    public FqaDetailPresenter initPresenter() {
        return new FqaDetailPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fqa_list;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        refresh_layout = findViewById(R.id.refresh_layout);
        fqa_recycler = findViewById(R.id.fqa_recycler);
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            // A pull refresh passes false, while the first load in initData passes true.
            mPresenter.getFqaList(false);
        });
        adapter = new FqaAdapter(mList);
        fqa_recycler.setLayoutManager(new LinearLayoutManager(this));
        fqa_recycler.setAdapter(adapter);
        // A null key makes the detail screen render this item directly instead of fetching it.
        adapter.setAdapterCallback(item -> FqaDetailActivity.skip(this, item, null));
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent, as with the one-argument skip.
        rn_app_pid = getIntent().getLongExtra("rn_app_pid", 0);
        mPresenter.setRnAppPid(rn_app_pid);
        mPresenter.getFqaList(true);
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(FqaListActivity.class));
        context.startActivity(intent);
    }

    public static void skip(Context context, long rn_app_pid) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(FqaListActivity.class));
        intent.putExtra("rn_app_pid", rn_app_pid);
        context.startActivity(intent);
    }

    @Override
    public void getFqaListSuccess(List<FqaListBean> fqaListBeanList) {
        // Stopped before the null check, so a null result still ends the spinner.
        refresh_layout.finishRefresh();
        // A null result keeps the current entries, while an empty list clears them.
        if (fqaListBeanList != null) {
            mList.clear();
            mList.addAll(fqaListBeanList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On failure the current entries stay and only the refresh animation and a toast change.
     */
    @Override
    public void getFqaListFailed(String errorMsg) {
        refresh_layout.finishRefresh();
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
