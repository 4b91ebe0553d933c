/*
 * Shows a paged list of lock log records that the user can filter by time range, log category and
 * member. Every filter change updates fields on the activity and then calls
 * refreshLayout.autoRefresh(); onRefresh clears the shared list and asks the presenter for the
 * first page, and onLoadMore asks for the next page using lastRowKey. The presenter answers
 * through the T1RecordView callbacks, which store the paging cursor and fill mList for the
 * adapter. A custom time range is picked in T1RecordCustomTimeActivity and comes back through
 * onActivityResult.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.adapter.T1RecordAdapter;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.bean.RecordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.model.T1RecordModel;
import com.ps.app.lib_smart_lock.t1.popup.T1SingleChoicePopWindow;
import com.ps.app.lib_smart_lock.t1.popup.T1TwoSingleChoicePopWindow;
import com.ps.app.lib_smart_lock.t1.presenter.T1RecordPresenter;
import com.ps.app.lib_smart_lock.t1.utils.T1RecordLogsUtils;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1RecordView;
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
 * Serves as the presenter's view, receiving its result callbacks, and as the click listener for
 * the three filter bars and their three clear icons.
 */
public class T1RecordActivity extends BaseMvpActivity<T1RecordModel, T1RecordView, T1RecordPresenter> implements T1RecordView, View.OnClickListener {

    /**
     * The record_*_rel views are the filter bars that open pickers, and each delete_*_rel is shown
     * only while its filter is active. The delete_*_image views clear a filter and the
     * delete_*_text views show its chosen label.
     */
    private View record_time_rel, record_type_rel, record_member_rel, delete_time_rel, delete_type_rel, delete_member_rel, no_data_rel;
    private Titlebar mTitle_bar;
    private ImageView delete_time_image, delete_type_image, delete_member_image;
    private TextView delete_time_text, delete_type_text, delete_member_text, member_name_text;

    /**
     * Position in timeArr and typeArr is what clickTime and clickType map to a range or category,
     * so the order in initData must match those switches.
     */
    private final List<String> timeArr = new ArrayList();
    private final List<String> typeArr = new ArrayList();
    /**
     * memberArr always starts with one extra entry, so family position p maps to memberUsers index
     * p - 1. noMemberArr has no such entry and lines up one to one with lockMemberUsers.
     */
    private final List<String> memberArr = new ArrayList();
    private final List<String> noMemberArr = new ArrayList();
    private RecyclerView recycler;
    private T1RecordAdapter adapter;
    /**
     * Shared with the adapter: onRefresh clears it and the record callback fills it.
     */
    private final List<LogsListBean.LogsInfoBean> mList = new ArrayList<>();
    /**
     * Page size sent with every record request.
     */
    private final int limit = 50;
    /**
     * lastRowKey is the paging cursor from the last response. A null logCategories or userIds
     * means that filter is not applied to the request.
     */
    private String lastRowKey, timeString, typeString, memberString, logCategories, userIds;
    /**
     * Both are null when no time range is chosen; onRefresh then sets endTime to the current time
     * while startTime stays null.
     */
    private Long startTime, endTime;
    /**
     * hasMore comes from the last response and decides whether onLoadMore sends a request.
     * isTimeCustom makes the time picker highlight its last entry, and isFamily records which
     * member tab is open.
     */
    private boolean hasMore, isTimeCustom, isFamily = true;
    private RefreshLayout refreshLayout;
    private List<BLELockUser> memberUsers, lockMemberUsers;
    private T1TwoSingleChoicePopWindow memberPopWindow;

    /**
     * The last custom range returned, passed back into the custom-time screen; cleared when a
     * preset range is chosen.
     */
    private RecordCustomTimeBean bean;
    /**
     * Sent with each request: 0 for a family member or no member filter, 1 for a lock member.
     */
    private int userType = 0;
    /**
     * Fixed when the activity is built from CheckDevice.HOME_ID and sent with every record
     * request.
     */
    private final String userId = String.valueOf(CheckDevice.HOME_ID);

    @Override
    public T1RecordPresenter initPresenter() {
        return new T1RecordPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_record;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());

        record_time_rel = findViewById(R.id.record_time_rel);
        record_type_rel = findViewById(R.id.record_type_rel);
        record_member_rel = findViewById(R.id.record_member_rel);

        delete_time_rel = findViewById(R.id.delete_time_rel);
        delete_type_rel = findViewById(R.id.delete_type_rel);
        delete_member_rel = findViewById(R.id.delete_member_rel);

        delete_time_image = findViewById(R.id.delete_time_image);
        delete_type_image = findViewById(R.id.delete_type_image);
        delete_member_image = findViewById(R.id.delete_member_image);

        delete_time_text = findViewById(R.id.delete_time_text);
        delete_type_text = findViewById(R.id.delete_type_text);
        delete_member_text = findViewById(R.id.delete_member_text);
        member_name_text = findViewById(R.id.member_name_text);

        no_data_rel = findViewById(R.id.no_data_rel);

        recycler = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        BallPulseFooter ballPulseFooter = findViewById(R.id.footer);
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);

        record_time_rel.setOnClickListener(this);
        record_type_rel.setOnClickListener(this);
        record_member_rel.setOnClickListener(this);

        delete_time_image.setOnClickListener(this);
        delete_type_image.setOnClickListener(this);
        delete_member_image.setOnClickListener(this);

        // Non-admins lose only the member bar; onRefresh still fetches both user lists.
        if (!CheckDevice.IS_ADMIN) {
            record_member_rel.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // When isT2 holds, a non-admin gets just two entries, so positions 2 to 4 in clickType
        // never occur. An admin gets five entries; the other branch gives four to everyone.
        if (T1Util.isT2()) {
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_14));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_15));
            if (CheckDevice.IS_ADMIN) {
                typeArr.add(getString(R.string.lib_smart_lock_t1_a_12_07));
                typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_16));
                typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_17));
            }
        } else {
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_14));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_15));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_16));
            typeArr.add(getString(R.string.lib_smart_lock_t1_a_07_17));
        }

        // Position 0 clears the range, positions 1 to 3 become 3, 7 and 30 day ranges in
        // clickTime, and the last entry opens the custom screen. The fourth label uses its own
        // template with "1".
        timeArr.add(getString(R.string.lib_smart_lock_t1_a_07_04));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_05), "3"));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_05), "7"));
        timeArr.add(String.format(getString(R.string.lib_smart_lock_t1_a_07_07), "1"));
        timeArr.add(getString(R.string.lib_smart_lock_t1_a_07_08));

        // The leading entry exists before any member data arrives, so position 0 is valid from the
        // start.
        memberArr.add(getString(R.string.lib_smart_lock_t1_a_07_19));
        memberPopWindow = new T1TwoSingleChoicePopWindow(this);
        memberPopWindow.setFamilyList(memberArr);
        memberPopWindow.setNoFamilyList(noMemberArr);
        memberPopWindow.setPopClickListener(new T1TwoSingleChoicePopWindow.OnPopClickListener() {
            @Override
            public void onItemClick(int pos) {
                delete_member_rel.setVisibility(View.VISIBLE);
                record_member_rel.setSelected(true);
                if (isFamily) {
                    memberString = memberArr.get(pos);
                    memberPopWindow.setSelectItem(memberArr.get(pos));
                    userType = 0;
                    if (pos == 0) {
                        record_member_rel.setSelected(false);
                        delete_member_rel.setVisibility(View.GONE);
                        userIds = null;
                    } else {
                        userIds = memberUsers.get(pos - 1).userId;
                    }
                } else {
                    memberString = noMemberArr.get(pos);
                    memberPopWindow.setSelectItem(noMemberArr.get(pos));
                    userType = 1;
                    userIds = lockMemberUsers.get(pos).userId;
                }
                delete_member_text.setText(memberString);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onChangeClick(boolean isFamilyList) {
                // Stores the tab so later item clicks index the right list and clickMember reopens
                // that tab.
                isFamily = isFamilyList;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the last page said there is no more, the footer is closed at once and no
                // request is sent.
                if (hasMore) {
                    mPresenter.getLockRecord(logCategories, userIds, startTime, endTime, lastRowKey, limit, userType, userId);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a time filter, every refresh takes the current time as the upper bound,
                // so later pages from onLoadMore use the same window as that refresh.
                if (startTime == null) {
                    endTime = System.currentTimeMillis();
                }
                // The list is cleared and the cursor argument is null, so each refresh starts from
                // the first page whatever lastRowKey holds.
                mList.clear();
                adapter.notifyDataSetChanged();
                mPresenter.getLockRecord(logCategories, userIds, startTime, endTime, null, limit, userType, userId);
                // Each user list is fetched on every refresh until its success callback stores a
                // non-null list.
                if (memberUsers == null) {
                    mPresenter.getHomeUsers();
                }
                if (lockMemberUsers == null) {
                    mPresenter.getLockUsers();
                }
            }
        });

        // The adapter must be set before autoRefresh on the last line, because onRefresh calls
        // adapter.notifyDataSetChanged.
        adapter = new T1RecordAdapter(mList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 12562, RESULT_OK and non-null data is applied; any other
        // result leaves the filters as they were.
        if (requestCode == 12562 &&
                resultCode == RESULT_OK &&
                data != null) {
            bean = (RecordCustomTimeBean) data.getSerializableExtra("skip_result");
            // A single-day range is labelled with one yyyy/MM/dd date; otherwise the start and end
            // dates are joined by " ~ ".
            if (bean.isOnDay()) {
                timeString = TimeUtils.millis2String(bean.getStartTimer(), "yyyy/MM/dd");
            } else {
                timeString = TimeUtils.millis2String(bean.getStartTimer(), "yyyy/MM/dd") + " ~ " + TimeUtils.millis2String(bean.getEndTimer(), "yyyy/MM/dd");
            }
            delete_time_rel.setVisibility(View.VISIBLE);
            delete_time_text.setText(timeString);
            // isTimeCustom was already set in clickTime before the custom screen was opened, so
            // here only the bounds and label change.
            startTime = bean.getStartTimer();
            endTime = bean.getEndTimer();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_time_rel) {
            clickTime(v);
        } else if (id == R.id.record_type_rel) {
            clickType(v);
        } else if (id == R.id.record_member_rel) {
            clickMember(v);
        } else if (id == R.id.delete_time_image) {
            // Clearing the time filter also drops the cursor and custom flag; the refresh then
            // takes the current time as endTime again.
            timeString = null;
            startTime = null;
            endTime = null;
            lastRowKey = null;
            isTimeCustom = false;
            delete_time_rel.setVisibility(View.GONE);
            record_time_rel.setSelected(false);
            refreshLayout.autoRefresh();
        } else if (id == R.id.delete_type_image) {
            // The cursor is reset with the category so no later page mixes two categories.
            typeString = null;
            logCategories = null;
            lastRowKey = null;
            refreshLayout.autoRefresh();
            delete_type_rel.setVisibility(View.GONE);
            record_type_rel.setSelected(false);
        } else if (id == R.id.delete_member_image) {
            memberString = null;
            userIds = null;
            userType = 0;
            lastRowKey = null;
            // isFamily goes back to true so the member picker reopens on the family tab, and
            // setSelectItem(null) removes its highlight.
            isFamily = true;
            delete_member_rel.setVisibility(View.GONE);
            record_member_rel.setSelected(false);
            refreshLayout.autoRefresh();
            memberPopWindow.setSelectItem(null);
        }
    }

    private void clickTime(View v) {
        // The highlighted entry is the last label while a custom range is active, otherwise
        // timeString, which is null when no range is set.
        T1SingleChoicePopWindow popWindow = new T1SingleChoicePopWindow(this, timeArr, isTimeCustom ? timeArr.get(timeArr.size() - 1) : timeString);
        popWindow.setPopClickListener(pos -> {
            // Choosing the last entry sets no range here; the range is applied in
            // onActivityResult, and the previous custom bean is handed to the screen.
            if (pos == timeArr.size() - 1) {
                isTimeCustom = true;
                T1RecordCustomTimeActivity.skip(T1RecordActivity.this, bean);
            } else {
                // This local bean shadows the field; each case takes both bounds from
                // T1TimeUtils.getCustomDays.
                RecordCustomTimeBean bean;
                switch (pos) {
                    case 1:
                        bean = T1TimeUtils.getCustomDays(3);
                        startTime = bean.getStartTimer();
                        endTime = bean.getEndTimer();
                        break;
                    case 2:
                        bean = T1TimeUtils.getCustomDays(7);
                        startTime = bean.getStartTimer();
                        endTime = bean.getEndTimer();
                        break;
                    case 3:
                        bean = T1TimeUtils.getCustomDays(30);
                        startTime = bean.getStartTimer();
                        endTime = bean.getEndTimer();
                        break;
                    default:
                        startTime = null;
                        endTime = null;
                        break;
                }
                // Dropping the stored custom range means the next custom screen opens without it.
                T1RecordActivity.this.bean = null;
                isTimeCustom = false;
                T1RecordActivity.this.timeString = timeArr.get(pos);
                // Position 0 means no range, so the chip is hidden and the bar is not shown as
                // selected.
                delete_time_rel.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
                delete_time_text.setText(T1RecordActivity.this.timeString);
                record_time_rel.setSelected(pos != 0);
                refreshLayout.autoRefresh();
            }
        });
        popWindow.show(v);
    }

    private void clickType(View v) {
        T1SingleChoicePopWindow popWindow = new T1SingleChoicePopWindow(this, typeArr, typeString);
        popWindow.setPopClickListener(pos -> {
            // Positions map to different categories per device: with isT2, pos 2 is
            // "close_record", otherwise it is "alarm_record". Position 0 and any unmatched
            // position leave no category filter.
            if (T1Util.isT2()) {
                switch (pos) {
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
            } else {
                switch (pos) {
                    case 1:
                        logCategories = "unlock_record";
                        break;
                    case 2:
                        logCategories = "alarm_record";
                        break;
                    case 3:
                        logCategories = "operation";
                        break;
                    default:
                        logCategories = null;
                        break;
                }
            }
            // The label is kept so the picker highlights it the next time it opens.
            T1RecordActivity.this.typeString = typeArr.get(pos);
            delete_type_rel.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
            delete_type_text.setText(T1RecordActivity.this.typeString);
            record_type_rel.setSelected(pos != 0);
            refreshLayout.autoRefresh();
        });
        popWindow.show(v);
    }

    private void clickMember(View v) {
        // The single popup is reused, so it keeps its lists and highlight between openings.
        memberPopWindow.showPop(isFamily, v);
    }

    public static void skip(Context context) {
        // ActivityReplaceManager.get picks the class to launch for this screen.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1RecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getLockRecordSuccess(LogsListBean bean) {
        // The cursor and hasMore are replaced by each response. Records go to
        // T1RecordLogsUtils.filterData together with the shared list, which is then redrawn.
        lastRowKey = bean.getLastRowKey();
        hasMore = bean.isHasMore();
        T1RecordLogsUtils.filterData(mList, bean.getRecords());
        // The same callback serves refresh and load-more, so both indicators are stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
        // The empty view depends only on the list size after the merge.
        no_data_rel.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getLockRecordFailed(String msg) {
        // On failure the list, cursor and hasMore stay as they were, so the next load-more repeats
        // the same page.
        ToastUtils.getDefaultMaker().show(msg);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getMemberSuccess(List<BLELockUser> members) {
        // A null result is stored as null, so the next refresh asks for the users again.
        memberUsers = members;
        // The list is rebuilt with the leading entry again so the p - 1 offset in onItemClick
        // still holds.
        memberArr.clear();
        memberArr.add(getString(R.string.lib_smart_lock_t1_a_07_19));
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                memberArr.add(members.get(i).nickName);
            }
        }
        memberPopWindow.setFamilyList(memberArr);
    }

    @Override
    public void getLockMemberSuccess(List<BLELockUser> members) {
        lockMemberUsers = members;
        // The list is rebuilt only from nicknames, in the same order as lockMemberUsers so
        // positions match in onItemClick.
        noMemberArr.clear();
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                noMemberArr.add(members.get(i).nickName);
            }
        }
        memberPopWindow.setNoFamilyList(noMemberArr);
    }

    @Override
    public void getLockMemberFailed(String msg) {
    }

    @Override
    public void getMemberFailed(String msg) {
    }

}
