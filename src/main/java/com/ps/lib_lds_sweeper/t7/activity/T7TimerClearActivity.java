/*
 * Shows a sweeper's scheduled cleaning timers and lets the user add, edit, toggle or swipe-delete
 * them. Device data points reach onDpUpdate: key "25" holds the do-not-disturb switch, "32" the
 * timer list and "33" the do-not-disturb window. Each edit works on a clone of the confirmed
 * SetTimerCleanBean, goes through checkConflict or save, and is published by the presenter. The
 * confirmed bean and the list are refreshed through onSetTimerCleanSuccess, and loading overlays
 * are only posted while the activity is resumed.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t7.adapter.T7TimerClearAdapter;
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7TimerClearModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7TimerClearPresenter;
import com.ps.lib_lds_sweeper.t7.ui.T7DndTipDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7TimerClearView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.sdk.api.IResultCallback;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7TimerClearActivity extends BaseMvpActivity<T7TimerClearModel, T7TimerClearView, T7TimerClearPresenter> implements T7TimerClearView {

	private Titlebar mTitle_bar;

	protected T7TimerClearAdapter adapter;
	private SwipeRecyclerView recyclerView;
	private LinearLayout noMessage;
	private RefreshLayout refreshLayout;
	/**
	 * Do-not-disturb switch from key "25"; when true, edits are checked against the window and the
	 * DND bean is published together with the timers.
	 */
	private boolean mDndIsOpen;
	private DndBean mDndBean;
	/**
	 * Timer list last confirmed by the device; stays null until the first "32" update or success
	 * callback, and edits clone it instead of changing it.
	 */
	private SetTimerCleanBean mSetTimerCleanBean;
	/**
	 * Set true only when the user confirms the conflict dialog, which makes save also switch
	 * do-not-disturb off.
	 */
	private boolean mIsShowTip;
	private String mDndStartTime;
	private String mDndEndTime;
	private boolean mIsResume;
	/**
	 * "hh" gives a 12-hour hour, 01 to 12; the AM/PM marker is appended separately in
	 * checkConflict.
	 */
	private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");


	public T7TimerClearActivity() {
		mDndBean = new DndBean();
	}

	/**
	 * Timeout fallback posted by startCountdown: it shows the default tip and ends refreshing as
	 * if the transport had failed.
	 */
	private Runnable mLoadRunnable = () -> {
		onCloudTransportFail(CommRawReceive.getDefaultTip());
	};

	@Override
	public int onBindLayout() {
		return R.layout.activity_lds_t7_timer_clear;
	}

	@Override
	public int onBindToolbarLayout() {
		return 0;
	}

	@Override
	public void initView() {
		registerEventBus();
		mTitle_bar = findViewById(R.id.title_bar);
		mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_2);
		mTitle_bar.setRightTitleClickListener(v -> {
			// Adding is allowed only below 10 timers, and a new timer is requested with position
			// 10000 rather than a list index.
			if (mSetTimerCleanBean == null || mSetTimerCleanBean.getTimerCleanCount() < 10) {
				addTimer(10000);
			} else {
				ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t7_a_07_41), "10"));
			}
		});
		recyclerView = findViewById(R.id.tv_act_clear_timer);
		noMessage = findViewById(R.id.m7_no_message);
		refreshLayout = findViewById(R.id.refreshLayout);
	}

	@Override
	public void initData() {
		mTitle_bar.setLeftTitleClickListener(v -> finish());
		adapter = getAdapter(new ArrayList<>());
		adapter.setCallBack(new T7TimerClearAdapter.OnItemClickListener() {

			@Override
			public void onTimer(int position) {
				addTimer(position);
			}

			@Override
			public void onCheckedChanged(int position, boolean isEnable) {
				updateState(position, isEnable);
			}
		});
		// Each row gets a single right-swipe item, the delete button.
		SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
			SwipeMenuItem deleteItem = new SwipeMenuItem(this);
			deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
			deleteItem.setWidth(240);
			deleteItem.setHeight(SizeUtils.dp2px(44));
			swipeRightMenu.addMenuItem(deleteItem);//增加菜单
		};

		recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
		OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition)
				-> {
			LogUtils.d("删除定时器  getAdapterPosition = {}", adapterPosition);
			//关闭侧滑菜单
			menuBridge.closeMenu();

			// Deletion removes the row from a clone, so mSetTimerCleanBean keeps the old list
			// until the device confirms; mIsShowTip is cleared so save does not touch the DND
			// switch.
			if (adapterPosition >= 0 && adapterPosition < mSetTimerCleanBean.getTimerCleanCount()) {
				try {
					SetTimerCleanBean setTimerCleanBean = mSetTimerCleanBean.clone();
					List<TimerCleanBean> timerClearData = setTimerCleanBean.getTimerClearData();
					timerClearData.remove(adapterPosition);
					mIsShowTip = false;
					save(setTimerCleanBean);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		};
		recyclerView.setOnItemMenuClickListener(mItemMenuClickListener); // 菜单点击监听。
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// Pull-to-refresh only ends the animation, because the data arrives through the
		// presenter's callbacks.
		refreshLayout.setOnRefreshListener(refreshLayout -> {
			refreshLayout.finishRefresh();
		});
		refreshLayout.autoRefresh();
		mPresenter.initDevice(CheckDevice.DEVICE_ID);
		mPresenter.startMonitorMapData();
	}

	private void startCountdown() {
		mHandler.postDelayed(mLoadRunnable, CommRawReceive.TIMEOUT);
	}

	protected T7TimerClearAdapter getAdapter(List<TimerCleanBean> list) {
		return new T7TimerClearAdapter(this, list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
	}

	public static void skip(Activity activity) {
		activity.startActivity(new Intent(activity, ActivityReplaceManager.get(T7TimerClearActivity.class)));
	}

	@Override
	public T7TimerClearPresenter initPresenter() {
		return new T7TimerClearPresenter(this);
	}

	private void loadData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful result for this request code, the refresh animation is started again.
		if (requestCode == 12562) {
			if (resultCode == RESULT_OK) {
				refreshLayout.autoRefresh();
			}
		}
	}


	@Override
	public void onCloudTransportFail(String msg) {
		LogUtils.d("onCloudTransportFail = " + msg);
		ToastUtils.getDefaultMaker().show(msg);
		onLoadFinish();
		// The empty placeholder appears when no list has arrived or it holds zero timers.
		boolean empty = mSetTimerCleanBean == null || mSetTimerCleanBean.getTimerCleanCount() == 0;
		noMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showLoadingView() {
		// runOnUiThread lets this be called from a callback thread, and nothing is posted while
		// the activity is paused.
		if (mIsResume) {
			runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
		}
	}

	@Override
	public void hideLoadingView() {
		if (mIsResume) {
			runOnUiThread(() -> CommRawReceive.endPost(mHandler));
		}
	}

	@Override
	public void onDpUpdate(Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			switch (entry.getKey()) {
				case "25":
					mDndIsOpen = (Boolean) entry.getValue();
					break;
				case "32":
					// Only the first "32" update is applied here, and later ones are ignored in
					// this method.
					if (mSetTimerCleanBean == null) {
						// The string value is turned into bytes by ByteUtil.cast2Byte before
						// SetTimerCleanBean parses it.
						mSetTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(entry.getValue().toString()));
						onSetTimerCleanSuccess(mSetTimerCleanBean);
					}
					break;
				case "33":
					// The start and end times are kept as strings, which checkConflict splits on
					// ':' into hour and minute.
					mDndBean = DndBean.parseData(entry.getValue().toString());
					mDndStartTime = mDndBean.getStartTime();
					mDndEndTime = mDndBean.getEndTime();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
		mSetTimerCleanBean = setTimerCleanBean;
		hideLoadingView();
		onLoadFinish();
		// The adapter receives the confirmed bean's own list, so the rows show only what the
		// device has accepted.
		adapter.setData(mSetTimerCleanBean.getTimerClearData());
		adapter.notifyDataSetChanged();
		noMessage.setVisibility(mSetTimerCleanBean.getTimerCleanCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void updateState(int position, boolean isChecked) {
		try {
			// The switch change is applied to a clone at the given position, and the confirmed
			// bean changes only after the device reports back.
			SetTimerCleanBean setTimerCleanBean = mSetTimerCleanBean.clone();
			List<TimerCleanBean> timerClearData = setTimerCleanBean.getTimerClearData();
			timerClearData.get(position).setEffectiveness(isChecked);
			checkConflict(position, setTimerCleanBean);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the edited timer is tested against the DND window; with no conflict, or with DND off,
	 * the clone is saved at once. On a conflict, both dialog buttons save, and confirm also turns
	 * DND off. In 12-hour mode a start of "22:00" sets hour 22 on one Date, formats to "10:00" and
	 * gets the marker from getAmOrPm; the same Date is then reused for the end time.
	 */
	private void checkConflict(int effectPos, SetTimerCleanBean setTimerCleanBean) {
		mIsShowTip = false;
		if (mDndIsOpen) {
			List<TimerCleanBean> list = new ArrayList<>();
			list.add(setTimerCleanBean.getTimerClearData().get(effectPos));
			List<TimerCleanBean> conflictList = T7Util.getConflictList(mDndStartTime, mDndEndTime, list);
			if (!conflictList.isEmpty()) {
				String content = getString(R.string.lib_lds_sweeper_t7_a_07_29);
				String start;
				String end;
				if (A900Utlis.is24HourClock()) {
					start = mDndStartTime;
					end = mDndEndTime;
				} else {
					String[] ts = mDndStartTime.split(":");
					Date date = new Date();
					date.setHours(Integer.parseInt(ts[0]));
					date.setMinutes(Integer.parseInt(ts[1]));
					start = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
					ts = mDndEndTime.split(":");
					date.setHours(Integer.parseInt(ts[0]));
					date.setMinutes(Integer.parseInt(ts[1]));
					end = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
				}
				// The window is inserted only if the text has a %s placeholder, as "start-end" in
				// quotes.
				if (content.contains("%s")) {
					content = String.format(content, "\"" + start + "-" + end + "\"");
				}
				new T7DndTipDialog(this, getString(R.string.lib_lds_sweeper_t7_a_07_28), content, new T7DndTipDialog.OnCallBack() {
					@Override
					public void cancel() {
						mIsShowTip = false;
						save(setTimerCleanBean);
					}

					@Override
					public void confirm() {
						mIsShowTip = true;
						save(setTimerCleanBean);
					}
				}).show();
				// Returning here keeps the save below from running as well, since the dialog
				// buttons save themselves.
				return;
			}
		}
		save(setTimerCleanBean);
	}

	private void save(SetTimerCleanBean setTimerCleanBean) {
		// Three paths: turn DND off together with the timers, send the timers with the current DND
		// bean, or send the timers alone.
		if (mIsShowTip) {
			Map<String, Object> map = new HashMap<>();
			// "25" false goes into the same map as the timer data point, so both are sent in one
			// publish.
			map.put("25", false);
			showLoadingView();
			map.put(setTimerCleanBean.getDp(), setTimerCleanBean.getSendStr());
			mPresenter.publishDps(map, new IResultCallback() {
				@Override
				public void onError(String errorCode, String errorMessage) {
					hideLoadingView();
					runOnUiThread(() -> {
						ToastUtils.getDefaultMaker().show(errorMessage);
						// On failure the adapter goes back to the confirmed list, so toggled
						// switches return to the device's state.
						adapter.setData(mSetTimerCleanBean.getTimerClearData());
						adapter.notifyDataSetChanged();
					});
				}

				@Override
				public void onSuccess() {
					hideLoadingView();
					ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_07_32);
				}
			});
		} else if (mDndIsOpen) {
			mPresenter.publishDps(new MsgInterface[]{setTimerCleanBean, mDndBean}, true);
		} else {
			mPresenter.publishDps(setTimerCleanBean, true);
		}
	}

	/**
	 * Ends the refresh and cancels the pending timeout, so a late answer does not also show the
	 * timeout tip.
	 */
	private void onLoadFinish() {
		refreshLayout.finishRefresh();
		if (mHandler != null) {
			mHandler.removeCallbacks(mLoadRunnable);
		}
	}

	private void addTimer(int position) {
		// The settings screen gets the position and the whole list as JSON, or an empty string
		// before any list is loaded.
		T7TimerSettingActivity.skip(this, position, mSetTimerCleanBean != null ? new Gson().toJson(mSetTimerCleanBean) : "");
	}
}
