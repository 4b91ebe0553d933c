/*
 * Shows a lock's records in a pull-to-refresh list that can be filtered by time range, record
 * category and member, and loads them page by page through T3RecordPresenter. The current filters
 * live in fields: startTime/endTime, logCategories, and userIds with userType. Each filter change
 * in the click handlers, the member popup and onActivityResult calls refreshLayout.autoRefresh();
 * onRefresh then clears the list and asks for the first page. onLoadMore asks for the next page
 * with the lastRowKey and hasMore kept from the last success callback. Presenter callbacks fill
 * the two member tabs of the popup, and a custom date range comes back through onActivityResult.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.adapter.T3RecordAdapter;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.bean.RecordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.model.T3RecordModel;
import com.ps.app.lib_smart_lock.t3.popup.T3SingleChoicePopWindow;
import com.ps.app.lib_smart_lock.t3.popup.T3TwoSingleChoicePopWindow;
import com.ps.app.lib_smart_lock.t3.presenter.T3RecordPresenter;
import com.ps.app.lib_smart_lock.t3.utils.T3RecordLogsUtils;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;
import com.ps.app.lib_smart_lock.t3.view.T3RecordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录查询
 */
public class T3RecordActivity extends BaseMvpActivity<T3RecordModel, T3RecordView, T3RecordPresenter> implements T3RecordView, View.OnClickListener {

    private Titlebar mTitle_bar;
    /**
     * Display labels of the current selections; timeString and typeString are also passed to the
     * popups to mark the selected entry, and null means nothing has been chosen.
     */
    private String timeString, typeString, memberString;
    /**
     * A null logCategories asks for every category and a null userIds asks for every member; both
     * are passed to getLockRecord as they are.
     */
    private String logCategories, userIds;
    /**
     * Both are null when no time filter is set; in that case onRefresh fills endTime with the
     * current time but leaves startTime null.
     */
    private Long startTime, endTime;
    /**
     * Paging cursor from the last successful response, used only by onLoadMore; onRefresh always
     * asks for the first page with null instead.
     */
    private String lastRowKey;
    private final int limit = 50;
    /**
     * True after the last time-popup entry (custom range) was chosen, so the popup marks that
     * entry rather than timeString.
     */
    private boolean isTimeCustom;
    /**
     * Custom range returned by the custom time screen; it is handed back to that screen when it is
     * reopened and is dropped when a preset range is picked.
     */
    private RecordCustomTimeBean bean;

    private View record_time_rel;
    private View record_type_rel;
    private View record_member_rel;
    private View delete_time_rel;
    private View delete_type_rel;
    private View delete_member_rel;
    private ImageView delete_time_image;
    private ImageView delete_type_image;
    private ImageView delete_member_image;
    private TextView delete_time_text;
    private TextView delete_type_text;
    private TextView delete_member_text;
    private TextView member_name_text;
    private View no_data_rel;
    private RecyclerView recycler;
    private RefreshLayout refreshLayout;
    private T3TwoSingleChoicePopWindow memberPopWindow;
    private T3RecordAdapter adapter;
    private final List<String> timeArr = new ArrayList<>();
    private final List<String> typeArr = new ArrayList<>();
    /**
     * Index 0 holds the "all members" label and index i above that holds memberUsers.get(i - 1),
     * so this list is always one longer than memberUsers.
     */
    private final List<String> memberArr = new ArrayList<>();
    /**
     * Nicknames of lock users, indexed the same way as lockMemberUsers with no leading "all"
     * entry.
     */
    private final List<String> noMemberArr = new ArrayList<>();
    private final List<LogsListBean.LogsInfoBean> mList = new ArrayList<>();
    /**
     * isFamily tells which tab of the member popup is active and so which list a clicked position
     * refers to; hasMore comes from the last successful page.
     */
    private boolean isFamily = true, hasMore;
    private List<BLELockUser> memberUsers, lockMemberUsers;
    /**
     * Sent with each query: 0 for the family tab or no member filter, 1 for the lock-user tab.
     */
    private int userType = 0;
    /**
     * Built once from CheckDevice.HOME_ID and passed as the last argument of every getLockRecord
     * call.
     */
    private final String userId = String.valueOf(CheckDevice.HOME_ID);

    @Override
    public T3RecordPresenter initPresenter() {
        return new T3RecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_record;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish()
        );
        record_time_rel = findViewById(R.id.record_time_rel);
        record_type_rel = findViewById(R.id.record_type_rel);
        record_member_rel = findViewById(R.id.record_member_rel);
        delete_time_rel = findViewById(R.id.delete_time_rel);
        delete_type_rel = findViewById(R.id.delete_type_rel);
        delete_member_rel = findViewById(R.id.delete_member_rel);
        delete_time_image = (ImageView) findViewById(R.id.delete_time_image);
        delete_type_image = (ImageView) findViewById(R.id.delete_type_image);
        delete_member_image = (ImageView) findViewById(R.id.delete_member_image);
        delete_time_text = (TextView) findViewById(R.id.delete_time_text);
        delete_type_text = (TextView) findViewById(R.id.delete_type_text);
        delete_member_text = (TextView) findViewById(R.id.delete_member_text);
        member_name_text = (TextView) findViewById(R.id.member_name_text);
        no_data_rel = findViewById(R.id.no_data_rel);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        BallPulseFooter deliveryFooter = (BallPulseFooter) findViewById(R.id.footer);
        deliveryFooter.setAnimatingColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        refreshLayout.setRefreshFooter(deliveryFooter);

        record_time_rel.setOnClickListener(this);
        record_type_rel.setOnClickListener(this);
        record_member_rel.setOnClickListener(this);
        delete_time_image.setOnClickListener(this);
        delete_type_image.setOnClickListener(this);
        delete_member_image.setOnClickListener(this);

        // Non-admins get no member filter, so userIds stays null for them.
        if (!CheckDevice.IS_ADMIN) {
            record_member_rel.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Entry order must match the switch in clickType: 0 clears the category, and 1 to 4 map to
        // category keys. Non-admins get only the first two entries, so only positions 0 and 1 can
        // be picked.
        typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_14));
        typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_15));
        if (CheckDevice.IS_ADMIN) {
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_12_07));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_16));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_17));
        }

        // Entry order must match clickTime: 0 has no range, 1 and 2 use 3 and 7 days, 3 uses 30
        // days, and the last entry opens the custom range screen.
        timeArr.add(getString(R.string.lib_smart_lock_t1_a_07_04));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_05), "3"));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_05), "7"));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_07), "1"));
        timeArr.add(getString(R.string.lib_smart_lock_t1_a_07_08));

        // Until getMemberSuccess runs, the family tab offers only the "all" entry.
        memberArr.add(getString(R.string.lib_smart_lock_t1_a_07_19));
        memberPopWindow = new T3TwoSingleChoicePopWindow(this);
        memberPopWindow.setFamilyList(memberArr);
        memberPopWindow.setNoFamilyList(noMemberArr);
        // The same label is set again when the member filter is cleared in onClick.
        memberPopWindow.setSelectItem(getString(R.string.lib_smart_lock_t1_a_07_14));
        memberPopWindow.setPopClickListener(new T3TwoSingleChoicePopWindow.OnPopClickListener() {
            @Override
            public void onItemClick(int position) {
                delete_member_rel.setVisibility(View.VISIBLE);
                record_member_rel.setSelected(true);
                if (isFamily) {
                    memberString = memberArr.get(position);
                    memberPopWindow.setSelectItem(memberArr.get(position));
                    userType = 0;
                    // Family position 0 is the "all" entry and removes the member filter. Any
                    // other position is shifted by one, so position 2 selects memberUsers.get(1).
                    if (position == 0) {
                        record_member_rel.setSelected(false);
                        delete_member_rel.setVisibility(View.GONE);
                        userIds = null;
                    } else {
                        userIds = memberUsers.get(position - 1).userId;
                    }
                } else {
                    // The lock-user tab has no "all" entry, so the position indexes
                    // lockMemberUsers directly.
                    memberString = noMemberArr.get(position);
                    memberPopWindow.setSelectItem(noMemberArr.get(position));
                    userType = 1;
                    userIds = lockMemberUsers.get(position).userId;
                }
                delete_member_text.setText(memberString);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onChangeClick(boolean isFamily) {
                T3RecordActivity.this.isFamily = isFamily;
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, the footer is stopped and no request is sent.
                if (hasMore)
                    mPresenter.getLockRecord(logCategories, userIds, startTime, endTime, lastRowKey, limit, userType, userId);
                else
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no time filter, every refresh takes the current time as the end time, and
                // later pages reuse it, so pages come from the same window.
                if (startTime == null) {
                    endTime = System.currentTimeMillis();
                }
                // The list is emptied before the request so that the new query's results replace
                // the old ones instead of being added to them.
                mList.clear();
                adapter.notifyDataSetChanged();
                mPresenter.getLockRecord(logCategories, userIds, startTime, endTime, null, limit, userType, userId);
                // Member lists are fetched on each refresh until a success callback stores them,
                // so a failed fetch is retried on the next refresh.
                if (memberUsers == null)
                    mPresenter.getHomeUsers();
                if (lockMemberUsers == null)
                    mPresenter.getLockUsers();
            }
        });
        adapter = new T3RecordAdapter(mList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Loads the first page as soon as the screen is set up.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code with RESULT_OK are used; any other result leaves the
        // filters unchanged.
        if (requestCode == 12562 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                bean = (RecordCustomTimeBean) data.getSerializableExtra("skip_result");
                // A one-day range shows a single date, and any other range shows "start ~ end",
                // both as yyyy/MM/dd.
                if (bean.isOnDay()) {
                    timeString = TimeUtils.millis2String(bean.getStartTimer(), "yyyy/MM/dd");
                } else {
                    timeString = TimeUtils.millis2String(bean.getStartTimer(), "yyyy/MM/dd") + " ~ " + TimeUtils.millis2String(bean.getEndTimer(), "yyyy/MM/dd");
                }
                delete_time_rel.setVisibility(View.VISIBLE);
                delete_time_text.setText(timeString);
                startTime = bean.getStartTimer();
                endTime = bean.getEndTimer();
                refreshLayout.autoRefresh();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.record_time_rel) {
            clickTime(v);
        } else if (i == R.id.record_type_rel) {
            clickType(v);
        } else if (i == R.id.record_member_rel) {
            clickMember(v);

        } else if (i == R.id.delete_time_image) {
            // Clearing the time fields makes the next refresh use "now" as endTime with no
            // startTime.
            timeString = null;
            startTime = null;
            endTime = null;
            isTimeCustom = false;
            lastRowKey = null;
            delete_time_rel.setVisibility(View.GONE);
            record_time_rel.setSelected(false);
            refreshLayout.autoRefresh();

        } else if (i == R.id.delete_type_image) {
            typeString = null;
            logCategories = null;
            lastRowKey = null;
            refreshLayout.autoRefresh();
            delete_type_rel.setVisibility(View.GONE);
            record_type_rel.setSelected(false);

        } else if (i == R.id.delete_member_image) {
            // Resets to the family tab with no member filter, which matches the popup's first
            // entry.
            memberString = null;
            userIds = null;
            userType = 0;
            lastRowKey = null;
            isFamily = true;
            delete_member_rel.setVisibility(View.GONE);
            record_member_rel.setSelected(false);
            refreshLayout.autoRefresh();
            memberPopWindow.setSelectItem(getString(R.string.lib_smart_lock_t1_a_07_14));
        }
    }

    private void clickTime(View view) {
        // When the custom range is active, the last entry is marked because timeString then holds
        // a formatted date rather than a popup label.
        T3SingleChoicePopWindow timePop = new T3SingleChoicePopWindow(this, timeArr, (isTimeCustom ? timeArr.get(timeArr.size() - 1) : timeString));
        timePop.setPopClickListener((position) ->
        {
            // The custom entry only opens the custom time screen; the filters change later, in
            // onActivityResult.
            if (position == this.timeArr.size() - 1) {
                isTimeCustom = true;
                T3RecordCustomTimeActivity.skip(this, bean);
            } else {
                bean = null;
                isTimeCustom = false;
                timeString = timeArr.get(position);
                switch (position) {
                    case 1:
                        // T3TimeUtils.getCustomDays(n) returns the range for the last n days, so
                        // position 1 gives a 3-day window and position 3 a 30-day window.
                        RecordCustomTimeBean customDays = T3TimeUtils.getCustomDays(3);
                        this.startTime = customDays.getStartTimer();
                        this.endTime = customDays.getEndTimer();
                        break;
                    case 2:
                        RecordCustomTimeBean customDays2 = T3TimeUtils.getCustomDays(7);
                        this.startTime = customDays2.getStartTimer();
                        this.endTime = customDays2.getEndTimer();
                        break;
                    case 3:
                        RecordCustomTimeBean customDays3 = T3TimeUtils.getCustomDays(30);
                        this.startTime = customDays3.getStartTimer();
                        this.endTime = customDays3.getEndTimer();
                        break;
                    // This covers position 0 (no time filter); both bounds are set to null so that
                    // onRefresh supplies the end time.
                    default:
                        this.startTime = null;
                        this.endTime = null;
                        break;
                }

                // Position 0 clears the filter, so its chip is hidden and the button is shown as
                // not selected.
                delete_time_rel.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                delete_time_text.setText(timeString);
                record_time_rel.setSelected(position != 0);
                refreshLayout.autoRefresh();

            }
        });
        timePop.show(view);
    }

    private void clickType(View view) {
        T3SingleChoicePopWindow typePop = new T3SingleChoicePopWindow(this, typeArr, typeString);
        typePop.setPopClickListener((position) ->
        {
            typeString = typeArr.get(position);
            // Maps the popup position to the category key sent to the server; position 0 and any
            // other value leave the category unset.
            switch (position) {
                case 1:
                    logCategories = "unlock_record";
                    break;
                case 2:
                    logCategories = "close_record";
                    break;
                case 3:
                    logCategories = "alarm_record";
                    break;
                case 4:
                    logCategories = "operation";
                    break;
                default:
                    logCategories = null;
                    break;
            }
            delete_type_rel.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            delete_type_text.setText(typeString);
            record_type_rel.setSelected(position != 0);
            refreshLayout.autoRefresh();

        });
        typePop.show(view);
    }

    private void clickMember(View view) {
        // Opens the popup on the tab that was last active, so the position it reports matches
        // isFamily.
        memberPopWindow.showPop(isFamily, view);
    }

    /**
     * Starts the activity class that ActivityReplaceManager.get returns for this screen, so
     * callers go through that mapping instead of naming the class.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3RecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getLockRecordSuccess(LogsListBean bean) {
        // Stores the cursor and the more-pages flag that the next onLoadMore will use.
        lastRowKey = bean.getLastRowKey();
        hasMore = bean.isHasMore();
        // New records reach mList through T3RecordLogsUtils.filterData; mList is only cleared by
        // onRefresh, so pages add up until the next refresh.
        T3RecordLogsUtils.filterData(mList, bean.getRecords());
        // One callback serves both refresh and load-more requests, so both indicators are stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
        // The empty view follows the list size after the update.
        no_data_rel.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getLockRecordFailed(String message) {
        // On failure, the list, cursor and hasMore keep their previous values, so another
        // load-more repeats the same page.
        ToastUtils.getDefaultMaker().show(message);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getMemberSuccess(List<BLELockUser> members) {
        this.memberUsers = members;
        memberArr.clear();
        // The "all" entry is put back first so that positions stay offset by one from memberUsers.
        memberArr.add(getString(R.string.lib_smart_lock_t1_a_07_19));
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                memberArr.add(members.get(i).nickName);
            }
        }
        memberPopWindow.setFamilyList(memberArr);

    }

    /**
     * memberUsers stays null here, so the next refresh asks for the members again.
     */
    @Override
    public void getMemberFailed(String message) {

    }

    @Override
    public void getLockMemberSuccess(List<BLELockUser> lockMemberUsers) {
        // noMemberArr is rebuilt in the same order as lockMemberUsers so that popup positions
        // index both lists.
        this.lockMemberUsers = lockMemberUsers;
        noMemberArr.clear();
        if (lockMemberUsers != null && lockMemberUsers.size() > 0) {
            for (int i = 0; i < lockMemberUsers.size(); i++) {
                noMemberArr.add(lockMemberUsers.get(i).nickName);
            }
        }
        memberPopWindow.setNoFamilyList(noMemberArr);
    }

    @Override
    public void getLockMemberFailed(String message) {

    }

}
