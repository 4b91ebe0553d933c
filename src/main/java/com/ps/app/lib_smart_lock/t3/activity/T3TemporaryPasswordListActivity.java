/*
 * Shows the lock's temporary passwords in a pull-to-refresh list. Each refresh asks the presenter
 * for the password data and the temporary password list, and the presenter reports back through
 * the view callbacks below. A non-empty list gets an extra row with phase -1 appended at the end;
 * an empty one shows the no-data view instead. Deleting an entry, a RefreshTemporaryPasswordBean
 * event, a presenter refresh() call or an OK result for request code 12562 each trigger a reload.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.adapter.T3TemporaryPasswordAdapter;
import com.ps.app.lib_smart_lock.t3.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t3.bean.RefreshTemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.model.T3TemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3TemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3TemporaryPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3TemporaryPasswordListActivity
    extends BaseMvpActivity<T3TemporaryPasswordModel, T3TemporaryPasswordView, T3TemporaryPasswordPresenter>
    implements T3TemporaryPasswordView, View.OnClickListener {

  private Titlebar mTitle_bar;
  private RefreshLayout mRefreshLayout;
  private SwipeRecyclerView mRecyclerView;
  private View mNo_data_rel;

  private T3TemporaryPasswordAdapter mAdapter;
  /**
   * The adapter is built on this same list, so every change here must be followed by
   * notifyDataSetChanged.
   */
  private final List<TemporaryPasswordBean> mData = new ArrayList<>();

  @Override public int onBindLayout() {
    return R.layout.activity_smart_lock_t3_temporary_password_list;
  }

  @Override public int onBindToolbarLayout() {
    return 0;
  }

  public static void skip(Context context) {
    context.startActivity(new Intent(context, ActivityReplaceManager.get(T3TemporaryPasswordListActivity.class)));
  }

  @Override public void initView() {
    mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
    mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    mRecyclerView = findViewById(R.id.tv_act_clear_record);
    mNo_data_rel = findViewById(R.id.no_data_rel);
    findViewById(R.id.no_data_lose).setOnClickListener(v -> {
      if (!ClickUtils.isFastClick()) {
        T3TemporaryPasswordLoseActivity.skip(this);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new T3TemporaryPasswordAdapter(mData);
    // Only the row's item is passed to the presenter for deletion; the position is not used.
    mAdapter.setCallback((tempLte, position) -> {
      mPresenter.deleteTempPassword(tempLte);
    });
    mRecyclerView.setAdapter(mAdapter);
    mRefreshLayout.setOnRefreshListener(refreshLayout -> {
      loadData();
    });
  }

  @Override public void initData() {
    mTitle_bar.setLeftTitleClickListener(v -> finish());
    findViewById(R.id.iv_add).setOnClickListener(this);
    mPresenter.init();
    // autoRefresh fires the refresh listener, which runs loadData for the first load.
    mRefreshLayout.autoRefresh();
  }

  private void loadData() {
    mPresenter.getPassword();
    mPresenter.getTempPasswordList();
  }

  @Override public T3TemporaryPasswordPresenter initPresenter() {
    return new T3TemporaryPasswordPresenter(this);
  }

  @Override public void onClick(View v) {
    if (ClickUtils.isFastClick()) {
      return;
    }
    if (v.getId() == R.id.iv_add) {
      T3CreateTemporaryPasswordActivity.skip(this);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The reload is posted 500 ms later and fetches only the list, not the password data.
    if (requestCode == 12562 && resultCode == RESULT_OK) {
      mHandler.postDelayed(() -> mPresenter.getTempPasswordList(), 500);
    }
  }

  /**
   * The phase -1 item is added only when real entries exist, so an empty result shows just the
   * no-data view. For example, 3 passwords give 4 adapter rows.
   */
  @Override public void getTempPasswordListSuccess(List<TemporaryPasswordBean> tempPasswordBeans) {
    mRefreshLayout.finishRefresh();
    mData.clear();
    mData.addAll(tempPasswordBeans);
    if (mData.isEmpty()) {
      mNo_data_rel.setVisibility(View.VISIBLE);
    } else {
      TemporaryPasswordBean model = new TemporaryPasswordBean();
      model.setPhase(-1);
      mData.add(model);
      mNo_data_rel.setVisibility(View.GONE);
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * On failure only the spinner stops, and the previously shown rows stay.
   */
  @Override public void getTempPasswordListFail(String code, String error) {
    mRefreshLayout.finishRefresh();
  }

  /**
   * autoRefresh runs loadData again, so both the password data and the list are refetched after a
   * delete.
   */
  @Override public void deleteTempPasswordListSuccess() {
    mRefreshLayout.autoRefresh();
  }

  /**
   * mData is not changed here; the rows are only redrawn.
   */
  @Override public void getApiPasswordDataSuccess() {
    mAdapter.notifyDataSetChanged();
  }

  @Override public void refresh() {
    loadData();
  }

  @Override public void onDpUpdate(String deviceId, Map<String, Object> dps) {
    mPresenter.onDpUpdate(dps);
  }

  /**
   * Runs on the main thread, so loadData can be called directly from here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshTemporaryPasswordBean bean) {
    loadData();
  }

  /**
   * Invalid-password results from the presenter are ignored on this screen.
   */
  @Override public void getInvalidTempPasswordListFail(String code, String error) {

  }

  @Override public void getInvalidTempPasswordListSuccess(InvalidTemporaryBean bean) {

  }
}
