/*
 * Shows one FAQ entry in a WebView, taken either from the FqaListBean in the launch intent or,
 * when a detail key is given, from the presenter. The presenter's success callback feeds the same
 * show method. Only the first localized name and the first localized content are used.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.FqaListBean;
import com.ps.lib.hand.cleaner.f20.model.FqaDetailModel;
import com.ps.lib.hand.cleaner.f20.presenter.FqaDetailPresenter;
import com.ps.lib.hand.cleaner.f20.view.FqaDetailView;

/**
 * One FAQ entry as a page: the entry passed in, or the one the cloud keeps under a key (a fault
 * code's help).
 */
public class FqaDetailActivity extends BaseMvpActivity<FqaDetailModel, FqaDetailView, FqaDetailPresenter>
        implements FqaDetailView {
    private Titlebar mTitle_bar;
    private WebView mFqa_web_view;

    public static void skip(Context context, FqaListBean fqaListBean, String detailKey) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(FqaDetailActivity.class));
        // The bean travels as a Serializable extra, which initData reads back with
        // getSerializableExtra.
        intent.putExtra("fqa_list_bean", fqaListBean);
        intent.putExtra("fqa_detail_key", detailKey);
        context.startActivity(intent);
    }

    @Override
    public FqaDetailPresenter initPresenter() {
        return new FqaDetailPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fqa_detail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mFqa_web_view = findViewById(R.id.fqa_web_view);
    }

    @Override
    public void initData() {
        String detailKey = getIntent().getStringExtra("fqa_detail_key");
        // A null or empty key chooses the passed bean, as FqaListActivity does by passing null; a
        // key triggers a fetch instead.
        if (TextUtils.isEmpty(detailKey)) {
            show((FqaListBean) getIntent().getSerializableExtra("fqa_list_bean"));
        } else {
            mPresenter.getFqaDetail(detailKey);
        }
    }

    private void show(FqaListBean bean) {
        // Without any content there is nothing to load, so the title and page stay as they are.
        if (bean == null || bean.getContentI18ns() == null || bean.getContentI18ns().isEmpty()) {
            return;
        }
        // A missing name leaves the title bar's current title in place while the content still
        // loads.
        if (bean.getNameI18ns() != null && !bean.getNameI18ns().isEmpty()) {
            mTitle_bar.setTitle(bean.getNameI18ns().get(0).getContent());
        }
        // The first content entry is loaded as an HTML string with no base URL, so relative links
        // and images in it have nothing to resolve against.
        mFqa_web_view.loadDataWithBaseURL(null, bean.getContentI18ns().get(0).getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void getFqaDetailSuccess(FqaListBean fqaListBean) {
        show(fqaListBean);
    }

    @Override
    public void getFqaDetailFailed(String msg) {
        ToastUtils.showShort(msg);
    }
}
