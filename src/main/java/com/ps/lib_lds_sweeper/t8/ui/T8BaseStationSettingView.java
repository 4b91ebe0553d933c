/*
 * Panel of three single-choice option rows, for a time, a mop mode and a dry mode, each a
 * RecyclerView with a T8TextFallsAdapter over a fixed list of BaseStationBean items. Selection
 * state follows data points from T8MapMsgUtil: onDpUpdate routes keys 51, 106 and 102 to the
 * matching fresh method, which marks items selected and refreshes that adapter. Taps are forwarded
 * as an item index to an OnBaseStationClickListener.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.ui.FallsLayoutManager;
import com.ps.lib_lds_sweeper.t8.adapter.T8TextFallsAdapter;
import com.ps.lib_lds_sweeper.t8.bean.BaseStationBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T8BaseStationSettingView extends LinearLayout implements MapDataListener {
    /**
     * Each bean's type equals its position in its list.
     */
    private final List<BaseStationBean> timeList = new ArrayList<>();
    private final List<BaseStationBean> mopList = new ArrayList<>();
    private final List<BaseStationBean> dryList = new ArrayList<>();
    private T8TextFallsAdapter timeAdapter, mopAdapter, dryAdapter;
    private View line1, line2;
    private Context mContext;
    private OnBaseStationClickListener listener;

    public T8BaseStationSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ui_lds_t8_base_station_setting, this);
        // Time options are fixed at 6, 9 and 12 minutes in that order; freshTimeData relies on
        // that order when it selects by position.
        for (int i = 0; i < 3; i++) {
            BaseStationBean baseStationBean = new BaseStationBean();
            baseStationBean.setType(i);
            if (i == 0) baseStationBean.setContent("6min");
            else if (i == 1) baseStationBean.setContent("9min");
            else baseStationBean.setContent("12min");
            timeList.add(baseStationBean);
        }
        for (int i = 0; i < 2; i++) {
            BaseStationBean baseStationBean = new BaseStationBean();
            baseStationBean.setType(i);
            if (i == 0) baseStationBean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_19_03));
            else baseStationBean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_19_04));
            mopList.add(baseStationBean);
        }
        for (int i = 0; i < 2; i++) {
            BaseStationBean baseStationBean = new BaseStationBean();
            baseStationBean.setType(i);
            if (i == 0) baseStationBean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_19_06));
            else baseStationBean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_19_07));
            dryList.add(baseStationBean);
        }
        initView(view);
        // Registered in the constructor and again on every attach, since it is unregistered on
        // detach.
        T8MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    private void initView(View view) {
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        RecyclerView recycler_time = view.findViewById(R.id.recycle_time);
        RecyclerView recycler_mop = view.findViewById(R.id.recycle_mop);
        RecyclerView recycler_dry = view.findViewById(R.id.recycle_dry);

        FallsLayoutManager timeLayoutManager = new FallsLayoutManager();
        // Auto-measure lets each RecyclerView size itself to its content inside this layout.
        timeLayoutManager.setAutoMeasureEnabled(true);
        recycler_time.setLayoutManager(timeLayoutManager);

        FallsLayoutManager mopLayoutManager = new FallsLayoutManager();
        mopLayoutManager.setAutoMeasureEnabled(true);
        recycler_mop.setLayoutManager(mopLayoutManager);

        FallsLayoutManager dryLayoutManager = new FallsLayoutManager();
        dryLayoutManager.setAutoMeasureEnabled(true);
        recycler_dry.setLayoutManager(dryLayoutManager);

        timeAdapter = new T8TextFallsAdapter(mContext, timeList);
        mopAdapter = new T8TextFallsAdapter(mContext, mopList);
        dryAdapter = new T8TextFallsAdapter(mContext, dryList);
        recycler_time.setAdapter(timeAdapter);
        recycler_mop.setAdapter(mopAdapter);
        recycler_dry.setAdapter(dryAdapter);
        // The adapter's index is forwarded as is; taps before a listener is set are dropped.
        timeAdapter.setClickListener(index -> {
            if (listener != null) listener.onClickTime(index);
        });
        mopAdapter.setClickListener(index -> {
            if (listener != null) listener.onClickMop(index);
        });
        dryAdapter.setClickListener(index -> {
            if (listener != null) listener.onClickDry(index);
        });
    }

    public void freshTimeData(int sec) {
        // Integer division truncates: 540 s gives 9 and selects the second item, 599 s also gives
        // 9, and 600 s gives 10, which, like any value other than 6 or 9, selects the 12-minute
        // item.
        int mins = sec / 60;
        for (BaseStationBean baseStationBean : timeList) {
            // Clears every item first so exactly one time option ends up selected.
            baseStationBean.setSelect(false);
        }
        if (mins == 6) {
            timeList.get(0).setSelect(true);
        } else if (mins == 9) {
            timeList.get(1).setSelect(true);
        } else {
            timeList.get(2).setSelect(true);
        }
        timeAdapter.notifyDataSetChanged();
    }

    public void freshMopData(String mod) {
        // Only "normal" and "hot" change the selection; any other value, including null, leaves it
        // as it was, though the adapter is still refreshed.
        if (TextUtils.equals(mod, "normal")) {
            mopList.get(0).setSelect(true);
            mopList.get(1).setSelect(false);
        }
        if (TextUtils.equals(mod, "hot")) {
            mopList.get(0).setSelect(false);
            mopList.get(1).setSelect(true);
        }
        mopAdapter.notifyDataSetChanged();
    }

    public void freshDryData(String mod) {
        // Same pattern as freshMopData, with "standard" and "quick".
        if (TextUtils.equals(mod, "standard")) {
            dryList.get(0).setSelect(true);
            dryList.get(1).setSelect(false);
        }
        if (TextUtils.equals(mod, "quick")) {
            dryList.get(0).setSelect(false);
            dryList.get(1).setSelect(true);
        }
        dryAdapter.notifyDataSetChanged();
    }

    public void setLineVisible() {
        line1.setVisibility(VISIBLE);
        line2.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        T8MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        T8MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Runs the matching fresh method for each known key in the update; other keys are ignored.
        // The casts require an Integer for 51 and Strings for 106 and 102; any other type throws
        // ClassCastException, and a null for 51 fails on unboxing.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String code = entry.getKey();
            switch (code) {
                case "51":
                    freshTimeData((int) entry.getValue());
                    break;
                case "106":
                    freshMopData((String) entry.getValue());
                    break;
                case "102":
                    freshDryData((String) entry.getValue());
                    break;
            }
        }
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, since the parameter type differs; a
     * View.OnClickListener passed in still goes to the framework method.
     */
    public void setOnClickListener(OnBaseStationClickListener listener) {
        this.listener = listener;
    }

    public interface OnBaseStationClickListener {
        void onClickTime(int index);

        void onClickDry(int index);

        void onClickMop(int index);
    }
}
