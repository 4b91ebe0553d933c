/*
 * Builds the consumables screen data for the filter, side brush and main brush, and loads purchase
 * links for them. getSaleLink fetches links by tag for the current product and keeps them in
 * mSaleLinkBeans. dataParse reads raw usage counters from a DP map and turns them into used and
 * remaining hours against fixed lifetimes. It then picks an explanation string for each part and
 * returns one A900ConsumabEntity per part, with its sale link. Links are attached only if
 * getSaleLink has succeeded before dataParse runs; otherwise getSaleLinkBean yields null for each
 * part.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.t7.model.T7ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t7.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t7.view.T7ConsumablesAndMaintenanceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T7ConsumablesAndMaintenancePresenter extends T7BasePresenter<T7ConsumabAndMaintainModel, T7ConsumablesAndMaintenanceView> {
    /**
     * Lifetimes, shown to the user with an "H" suffix; the DP usage values are divided by 60
     * before they are set against these.
     */
    public static final int FILTER_EMPLOY_TIMER = 150;
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;
    public static final int SIDEBRUSH_EMPLOY_TIMER = 150;
    public static final int BATTERY_EMPLOY_TIMER = 30;
    /**
     * Replaced in full by each successful getSaleLink, and empty until the first one, so lookups
     * return null before then.
     */
    private List<ConsumablesSaleLinkBean> mSaleLinkBeans = new ArrayList<>();

    public T7ConsumablesAndMaintenancePresenter(Context context) {
        super(context);
    }

    @Override
    public T7ConsumabAndMaintainModel initModel() {
        return new T7ConsumabAndMaintainModel(mContext);
    }

    /**
     * Linear search by tag: the first link with an equal tag wins, and null means none matched.
     * TextUtils.equals treats two nulls as equal.
     */
    public ConsumablesSaleLinkBean getSaleLinkBean(String tag) {
        for (ConsumablesSaleLinkBean saleLinkBean : mSaleLinkBeans) {
            if (TextUtils.equals(saleLinkBean.getTag(), tag)) {
                return saleLinkBean;
            }
        }
        return null;
    }

    public List<A900ConsumabEntity> dataParse(Map<String, Object> newData) {
        List<A900ConsumabEntity> mConsumabList = new ArrayList<>();
        int filterUsageTime = 0;
        int mainBrushUsageTime = 0;
        int sideBrushUsageTime = 0;
        int batteryUsageTime = 0;
        // Only these four DP keys are read. Other keys are ignored, and a missing key leaves its
        // counter at 0. Values go through toString and Double, so both numbers and numeric strings
        // are accepted and the fraction is truncated; for example "90.7" becomes 90.
        for (Map.Entry<String, Object> map : newData.entrySet()) {
            String key = map.getKey();
            switch (key) {
                case "21":
                    filterUsageTime = Double.valueOf(map.getValue().toString()).intValue();
                    break;
                case "17":
                    sideBrushUsageTime = Double.valueOf(map.getValue().toString()).intValue();
                    break;
                case "19":
                    mainBrushUsageTime = Double.valueOf(map.getValue().toString()).intValue();
                    break;
                case "139":
                    batteryUsageTime = Double.valueOf(map.getValue().toString()).intValue();
                    break;
            }
        }

        // The two subtractions cancel, leaving usage/60: 600 gives 30 - (30 - 10) = 10 hours, and
        // a negative result is clamped to 0 below.
        double batteryDuration = BATTERY_EMPLOY_TIMER - (double) (BATTERY_EMPLOY_TIMER - (float) batteryUsageTime / 60);
        int allEmployTimerBattery = batteryDuration < 0 ? 0 : (int) batteryDuration;
        // Remaining filter hours, which can go negative. The used figure is the lifetime minus
        // this, which is usage/60 clamped at 0 and truncated; a usage of 3000 gives 100 remaining
        // and 50 used.
        double filterEmployTimer = FILTER_EMPLOY_TIMER - ((float) filterUsageTime / 60);
        int usefulEmployTimerFilter = (FILTER_EMPLOY_TIMER - filterEmployTimer) < 0 ? 0 : (int) (FILTER_EMPLOY_TIMER - filterEmployTimer);
        // The side brush and main brush follow the filter's pattern with their own lifetimes; for
        // example a main brush usage of 9000 gives 150 used and 150 remaining.
        double sideBrushEmployTimer = SIDEBRUSH_EMPLOY_TIMER - ((float) sideBrushUsageTime / 60);
        int usefulEmployTimerSidebrush = (SIDEBRUSH_EMPLOY_TIMER - sideBrushEmployTimer) < 0 ? 0 : (int) (SIDEBRUSH_EMPLOY_TIMER - sideBrushEmployTimer);
        double mainBrushEmployTimer = MAINBRUSH_EMPLOY_TIMER - ((float) mainBrushUsageTime / 60);
        int usefulEmployTimerMainbrush = (MAINBRUSH_EMPLOY_TIMER - mainBrushEmployTimer) < 0 ? 0 : (int) (MAINBRUSH_EMPLOY_TIMER - mainBrushEmployTimer);

        //电池
        String batteryExpain;
        // ConsumablesUtil.checkConsumables, given the raw usage and the lifetime, decides between
        // a fixed string and a template filled with the hours figure. The battery uses its own
        // pair of strings, while the other three parts share one pair.
        if (ConsumablesUtil.checkConsumables(batteryUsageTime, BATTERY_EMPLOY_TIMER)) {
            batteryExpain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15);
        } else {
            batteryExpain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_15), String.valueOf(allEmployTimerBattery));
        }

        //滤芯
        String filterExplain;
        if (ConsumablesUtil.checkConsumables(filterUsageTime, FILTER_EMPLOY_TIMER)) {
            filterExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            filterExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(usefulEmployTimerFilter));
        }

        //边刷
        String sideBrushExplain;
        if (ConsumablesUtil.checkConsumables(sideBrushUsageTime, SIDEBRUSH_EMPLOY_TIMER)) {
            sideBrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            sideBrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(usefulEmployTimerSidebrush));
        }

        //主刷
        String mainBrushExplain;
        if (ConsumablesUtil.checkConsumables(mainBrushUsageTime, MAINBRUSH_EMPLOY_TIMER)) {
            mainBrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            mainBrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(usefulEmployTimerMainbrush));
        }

        // The list always holds exactly three entries, in the order filter, side brush, main
        // brush. The sale link tags used ("filter", "side_brush", "roller_brush") differ from the
        // consumabType values. The usage rate is the used hours as a truncated percentage of the
        // lifetime, so 50 of 150 hours gives 33. employTimer receives the remaining hours without
        // clamping.
        mConsumabList.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_02))
                .setConsumabType("filter")
                .setAllemployTimer(FILTER_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("filter"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(FILTER_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(filterEmployTimer)
                .setUsageRate((int) (usefulEmployTimerFilter * 100.0 / FILTER_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00137)
                .setConsumabExplain(filterExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_10), String.valueOf(FILTER_EMPLOY_TIMER)))
                .create());
        mConsumabList.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_04))
                .setConsumabType("sideBrush")
                .setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("side_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(SIDEBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(sideBrushEmployTimer)
                .setUsageRate((int) (usefulEmployTimerSidebrush * 100.0 / SIDEBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00138)
                .setConsumabExplain(sideBrushExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_11), String.valueOf(SIDEBRUSH_EMPLOY_TIMER)))
                .create());
        mConsumabList.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_06))
                .setConsumabType("mainBrush")
                .setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("roller_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(MAINBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(mainBrushEmployTimer)
                .setUsageRate((int) (usefulEmployTimerMainbrush * 100.0 / MAINBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00139)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_12), String.valueOf(MAINBRUSH_EMPLOY_TIMER)))
                .setConsumabExplain(mainBrushExplain)
                .create());
        return mConsumabList;
    }

    public void getSaleLink() {
        // Four tags are requested, including "sensor", which dataParse never looks up.
        List<String> tags = new ArrayList<>();
        tags.add("sensor");
        tags.add("filter");
        tags.add("roller_brush");
        tags.add("side_brush");
        mModel.getSaleLink(getProductId(), tags, new ApiObserver<List<ConsumablesSaleLinkBean>>(mContext, new ApiResultListener<List<ConsumablesSaleLinkBean>>() {
            @Override
            public void onSuccess(int code, String message, List<ConsumablesSaleLinkBean> consumablesSaleLinkBeans) {
                // The list is stored before the view is told, so a view that calls dataParse from
                // getSaleLinkSuccess already gets the links.
                mSaleLinkBeans = consumablesSaleLinkBeans;
                if (mView != null) {
                    mView.getSaleLinkSuccess(consumablesSaleLinkBeans);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the earlier links stay in place, and the view only gets
                // getSaleLinkFail.
                if (mView != null) {
                    mView.getSaleLinkFail();
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
