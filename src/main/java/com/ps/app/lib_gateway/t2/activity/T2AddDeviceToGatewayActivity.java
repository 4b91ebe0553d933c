/*
 * Lists candidate sub-devices, lets the user pick some and asks the presenter to bind them to the
 * gateway, then shows the outcome. Pull-to-refresh calls queryEquipmentList, whose result arrives
 * in getDeviceSuccess or getDeviceFail and switches between the empty panel and the device list.
 * Selection lives in the adapter's beans, and every change goes through onItemClick, which enables
 * the add button only while something is selected. Tapping add collects the selected device ids,
 * starts the request and shows a progress dialog. The add callbacks close that dialog and flip the
 * ViewFlipper to the success or failure page.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.adapter.AddDeviceToGatewayAdapter;
import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.lib_gateway.t2.bean.RefreshBean;
import com.ps.app.lib_gateway.t2.model.T2AddDeviceToGatewayModel;
import com.ps.app.lib_gateway.t2.presenter.T2AddDeviceToGatewayPresenter;
import com.ps.app.lib_gateway.t2.ui.GatewayBindDialog;
import com.ps.app.lib_gateway.t2.view.T2AddDeviceToGatewayView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 子设备添加到网关
 **/
public class T2AddDeviceToGatewayActivity extends BaseMvpActivity<T2AddDeviceToGatewayModel, T2AddDeviceToGatewayView, T2AddDeviceToGatewayPresenter>
        implements T2AddDeviceToGatewayView, View.OnClickListener, AddDeviceToGatewayAdapter.OnHandsSearchItemClickListener {
    private SmartRefreshLayout mRefresh_layout;
    private AddDeviceToGatewayAdapter mAdapter;
    private RecyclerView mRecycler;
    protected TextView mTv_add;
    protected Titlebar mTitle_bar;
    private ViewFlipper mView_flipper;
    private TextView mTv_success_count, mTv_fail_count;
    private View mTv_close, mDevice_rel, mAdd_rel;
    private GatewayBindDialog mGatewayBindDialog;

    @Override
    public T2AddDeviceToGatewayPresenter initPresenter() {
        return new T2AddDeviceToGatewayPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lib_gateway_t2_add_device_to_gateway;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mRefresh_layout = findViewById(R.id.refresh_layout);
        mAdd_rel = findViewById(R.id.add_rel);
        mDevice_rel = findViewById(R.id.device_rel);
        mTv_add = findViewById(R.id.tv_add);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        // Toggles select-all: if every item is already selected all are cleared, otherwise all are
        // selected; an empty list leaves the flag true and changes nothing.
        mTitle_bar.setRightTitleClickListener(view -> {
            List<AddDeviceToGatewayBean> list = mAdapter.getList();
            boolean allSelect = true;
            for (AddDeviceToGatewayBean addDeviceToGatewayBean : list) {
                if (!addDeviceToGatewayBean.isSelect()) {
                    allSelect = false;
                    break;
                }
            }
            for (AddDeviceToGatewayBean addDeviceToGatewayBean : list) {
                addDeviceToGatewayBean.setSelect(!allSelect);
            }
            mAdapter.notifyDataSetChanged();
            // Re-evaluates the add button after the bulk change; onItemClick does not use the
            // position argument.
            onItemClick(0);
        });
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_success_count = findViewById(R.id.tv_success_count);
        mTv_fail_count = findViewById(R.id.tv_fail_count);
        mAdapter = new AddDeviceToGatewayAdapter(this, null);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        mTv_close = findViewById(R.id.tv_close);
    }

    @Override
    public void initData() {
        // Starts from the empty layout with the add button dimmed, then hides the empty panel too,
        // so neither panel shows until the first load answers.
        listEmpty(true);
        mAdd_rel.setVisibility(View.GONE);
        mRefresh_layout.setOnRefreshListener(refreshLayout -> loadData());
        // Triggers the refresh listener set above, which performs the first load.
        mRefresh_layout.autoRefresh();
        mTv_add.setOnClickListener(this);
        mTv_close.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent it defaults to false and the close button is hidden.
            boolean isGuide = intent.getBooleanExtra("isGuide", false);
            mTv_close.setVisibility(isGuide ? View.VISIBLE : View.GONE);
        }
    }

    protected void loadData() {
        mPresenter.queryEquipmentList();
    }

    /**
     * 启动当前页
     *
     * @param context 上下文对象，需兼容
     */
    public static void skip(Context context) {
        skip(context, false);
    }

    /**
     * 启动当前页
     *
     * @param context 上下文对象，需兼容
     */
    public static void skip(Context context, boolean isGuide) {
        // Resolves the class to start through ActivityReplaceManager.get; the isGuide extra is
        // read back in initData.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T2AddDeviceToGatewayActivity.class));
        intent.putExtra("isGuide", isGuide);
        context.startActivity(intent);
    }

    @Override
    public void getDeviceSuccess(List<AddDeviceToGatewayBean> addDeviceToGatewayBeanList) {
        mRefresh_layout.finishRefresh();
        // An empty result shows the empty panel without replacing the adapter's list.
        if (addDeviceToGatewayBeanList.isEmpty()) {
            listEmpty(true);
        } else {
            mAdapter.setList(addDeviceToGatewayBeanList);
            mAdapter.notifyDataSetChanged();
            listEmpty(false);
        }
    }

    private void listEmpty(boolean isEmpty) {
        // Both branches end the refresh animation, so the failure path can rely on this method
        // alone.
        mRefresh_layout.finishRefresh();
        if (isEmpty) {
            mAdd_rel.setVisibility(View.VISIBLE);
            mDevice_rel.setVisibility(View.GONE);
            mTv_add.setAlpha(0.3f);
            mTv_add.setClickable(false);
            // Resource 0 is passed here in place of the select-all drawable set in the other
            // branch.
            mTitle_bar.setRightTitleDrawable(0);
        } else {
            mAdd_rel.setVisibility(View.GONE);
            mDevice_rel.setVisibility(View.VISIBLE);
            mTitle_bar.setRightTitleDrawable(R.drawable.lib_gateway_00024);
            // Syncs the add button with any selections already held by the new beans.
            onItemClick(0);
        }
    }

    @Override
    public void getDeviceFail(String code, String msg) {
        listEmpty(true);
    }

    @Override
    public void onAddDeviceToGatewaySuccess(final int successCount, final int failCount) {
        // Formats the success count into the success message before switching to child 1.
        mTv_success_count.setText(String.format(getString(R.string.lib_gateway_t1_01_10), String.valueOf(successCount)));
        dismissLoadDialog();
        mView_flipper.setDisplayedChild(1);
        // Posts RefreshBean on EventBus so any subscriber can reload after devices were added.
        EventBus.getDefault().post(new RefreshBean());
    }

    @Override
    public void onAddDeviceToGatewayFail(final int failCount, final int successCount) {
        // Example: 0 successes and 2 failures use the single-count message with "2"; 1 success and
        // 2 failures use the two-count message with "1" then "2".
        if (successCount == 0) {
            mTv_fail_count.setText(String.format(getString(R.string.lib_gateway_t1_01_24), String.valueOf(failCount)));
        } else {
            mTv_fail_count.setText(String.format(getString(R.string.lib_gateway_t1_01_08), String.valueOf(successCount), String.valueOf(failCount)));
        }
        dismissLoadDialog();
        mView_flipper.setDisplayedChild(2);
    }

    @Override
    public void onRemoveDeviceFromGatewaySuccess() {
        EventBus.getDefault().post(new RefreshBean());
        finish();
    }

    @Override
    public void onRemoveDeviceFromGatewayFail(final String code, final String msg) {
        // Reloads the list and shows the returned message as a toast.
        mRefresh_layout.autoRefresh();
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void onItemClick(int position) {
        List<AddDeviceToGatewayBean> list = mAdapter.getList();
        // Stays true only when no item is selected (or the list is null), which dims and disables
        // the add button; one selected item is enough to enable it.
        boolean isEnabled = true;
        if (list != null) {
            for (AddDeviceToGatewayBean model : list) {
                if (model.isSelect()) {
                    isEnabled = false;
                    break;
                }
            }
        }
        if (isEnabled) {
            mTv_add.setAlpha(0.3f);
            mTv_add.setClickable(false);
        } else {
            mTv_add.setAlpha(1f);
            mTv_add.setClickable(true);
        }
    }

    protected void showLoadDialog() {
        // A fresh dialog is created for each request, with hideCancelBtn(true) applied before
        // showing.
        mGatewayBindDialog = new GatewayBindDialog(this);
        mGatewayBindDialog.hideCancelBtn(true);
        mGatewayBindDialog.show();
    }

    protected void dismissLoadDialog() {
        // The null check and reset make repeated calls harmless, since both add callbacks call
        // this.
        if (mGatewayBindDialog != null) {
            mGatewayBindDialog.dismiss();
            mGatewayBindDialog = null;
        }
    }

    protected void startAdd(List<String> uuidList) {
        // The request is sent before the dialog appears; the add callbacks dismiss it.
        mPresenter.addDeviceToGateway(uuidList);
        showLoadDialog();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick reports as too fast are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_add) {
            List<AddDeviceToGatewayBean> addDeviceToGatewayBeanList = mAdapter.getList();
            List<String> uuidList = new ArrayList<>();
            for (AddDeviceToGatewayBean addDeviceToGatewayBean : addDeviceToGatewayBeanList) {
                if (addDeviceToGatewayBean.isSelect()) {
                    // Each selected bean contributes its device's id, in list order.
                    uuidList.add(addDeviceToGatewayBean.getDeviceBean().getDevId());
                }
            }
            startAdd(uuidList);
        } else if (id == R.id.tv_finish || id == R.id.tv_close) {
            finish();
        } else if (id == R.id.tv_retry) {
            // Retry returns to the list page (child 0) and reloads before the user selects again.
            mView_flipper.setDisplayedChild(0);
            mRefresh_layout.autoRefresh();
        }
    }
}
