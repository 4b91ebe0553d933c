/*
 * Turns the consumable usage reported by the robot into display entries for the filter, side brush
 * and main brush, and fetches the sale links those entries carry. getSaleLink asks the model for
 * links by product id and stores the result in mSaleLinkBeans. dataParse later reads that list
 * through getSaleLinkBean while building each A900ConsumabEntity. If dataParse runs before the
 * links arrive, or after the fetch fails, each entry gets a null sale link. Usage values come from
 * a dp map and are divided by 60 before being compared with the hour totals declared here.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.t8.model.T8ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t8.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t8.view.T8ConsumablesAndMaintenanceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T8ConsumablesAndMaintenancePresenter extends T8BasePresenter<T8ConsumabAndMaintainModel, T8ConsumablesAndMaintenanceView> {

    /**
     * 边刷总时长
     */
    public static final int SIDEBRUSH_EMPLOY_TIMER = 150;
    /**
     * 滚刷总时长
     */
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;
    /**
     * 滤网总时长
     */
    public static final int FILTER_EMPLOY_TIMER = 150;
    /**
     * 电池总时长
     */
    public static final int BATTERY_EMPLOY_TIMER = 30;

    /**
     * Replaced as a whole on each successful getSaleLink; it starts empty, so lookups made before
     * then return null.
     */
    private List<ConsumablesSaleLinkBean> mSaleLinkBeans = new ArrayList<>();

    public T8ConsumablesAndMaintenancePresenter(Context context) {
        super(context);
    }

    @Override
    public T8ConsumabAndMaintainModel initModel() {
        return new T8ConsumabAndMaintainModel(mContext);
    }

    /**
     * Linear scan that returns the first link whose tag equals the argument, or null;
     * TextUtils.equals also treats two nulls as equal.
     */
    public ConsumablesSaleLinkBean getSaleLinkBean(String tag) {
        for (ConsumablesSaleLinkBean saleLinkBean : mSaleLinkBeans) {
            if (TextUtils.equals(saleLinkBean.getTag(), tag)) {
                return saleLinkBean;
            }
        }
        return null;
    }

    /**
     * Only dp keys "17", "19", "21" and "139" are read, and any other key is ignored. A missing
     * key leaves its counter at 0.
     */
    public List<A900ConsumabEntity> dataParse(Map<String, Object> map) {
        List<A900ConsumabEntity> entities = new ArrayList<>();

        int sideBrushEmployTimer = 0;
        int mainBrushEmployTimer = 0;
        int filterEmployTimer = 0;
        int batteryEmployTimer = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "17":
                    // The value goes through toString and Double.valueOf, then is truncated, so
                    // 90.7 becomes 90. A null value throws NullPointerException and non-numeric
                    // text throws NumberFormatException.
                    sideBrushEmployTimer = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "19":
                    mainBrushEmployTimer = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "21":
                    filterEmployTimer = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "139":
                    batteryEmployTimer = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
            }
        }
        // Remaining hours are the total minus minutes/60: filter dp 1800 gives 150 - 30 = 120.
        // Nothing caps the result, so 10800 minutes gives 150 - 180 = -30, which is passed
        // unchanged to setEmployTimer.
        double filterRemainTimer = FILTER_EMPLOY_TIMER - (filterEmployTimer / 60f);

        double brushRemainTimer = MAINBRUSH_EMPLOY_TIMER - (mainBrushEmployTimer / 60f);
        double sideBrushRemainTimer = SIDEBRUSH_EMPLOY_TIMER - (sideBrushEmployTimer / 60f);
        // Simplifies to batteryEmployTimer / 60. With 600 minutes it is 30 - (30 - 10) = 10, so
        // this variable holds used hours, unlike the three remaining-hour values above.
        double batteryRemainTimer = (double) BATTERY_EMPLOY_TIMER - (BATTERY_EMPLOY_TIMER - batteryEmployTimer / 60f);

        // percent values hold the used hours (total minus remaining)
        double brushUsed = MAINBRUSH_EMPLOY_TIMER - brushRemainTimer;
        double filterUsed = FILTER_EMPLOY_TIMER - filterRemainTimer;
        double sideBrushUsed = SIDEBRUSH_EMPLOY_TIMER - sideBrushRemainTimer;
        // Casting to int drops fractional hours, so 30.9 becomes 30. The floor at 0 only takes
        // effect when a dp value is negative.
        int brushPercent = brushUsed < 0 ? 0 : (int) brushUsed;
        int filterPercent = filterUsed < 0 ? 0 : (int) filterUsed;
        int sideBrushPercent = sideBrushUsed < 0 ? 0 : (int) sideBrushUsed;
        int batteryPercent = batteryRemainTimer < 0 ? 0 : (int) batteryRemainTimer;
        String batteryExplain;
        if (ConsumablesUtil.checkConsumables(batteryEmployTimer, BATTERY_EMPLOY_TIMER)) {
            batteryExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15);
        } else {
            batteryExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_15), String.valueOf(batteryPercent));
        }

        String filterExplain;
        // Each of the three parts gets the raw minute count and its total in hours. When
        // checkConsumables returns true, the fixed string is used; otherwise the format string
        // gets the whole used hours. Filter, side brush and main brush share both strings.
        if (ConsumablesUtil.checkConsumables(filterEmployTimer, FILTER_EMPLOY_TIMER)) {
            filterExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);

        } else {
            filterExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(filterPercent));
        }

        String sideBrushExplain;
        if (ConsumablesUtil.checkConsumables(sideBrushEmployTimer, SIDEBRUSH_EMPLOY_TIMER)) {
            sideBrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            sideBrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(sideBrushPercent));
        }

        String mainBrushExplain;
        if (ConsumablesUtil.checkConsumables(mainBrushEmployTimer, MAINBRUSH_EMPLOY_TIMER)) {
            mainBrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            mainBrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(brushPercent));
        }
        // Entries are added in the order filter, side brush, main brush. The usage rate is used
        // hours over the total as a whole percent: 30 of 150 gives (int)(3000 / 150.0) = 20, and
        // usage beyond the total gives values above 100.
        entities.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_02))
                .setConsumabType("filter")
                .setAllemployTimer(FILTER_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("filter"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(FILTER_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(filterRemainTimer)
                .setUsageRate((int) (100 * filterPercent / (double) FILTER_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00137)
                .setConsumabExplain(filterExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_10), String.valueOf(FILTER_EMPLOY_TIMER)))
                .create());

        // The sale link tag differs from the type name here: "side_brush" is looked up for
        // "sideBrush".
        entities.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_04))
                .setConsumabType("sideBrush")
                .setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("side_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(SIDEBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(sideBrushRemainTimer)
                .setUsageRate((int) (100 * sideBrushPercent / (double) SIDEBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00138)
                .setConsumabExplain(sideBrushExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_11), String.valueOf(SIDEBRUSH_EMPLOY_TIMER)))
                .create());
        // Likewise, "roller_brush" is the tag looked up for "mainBrush".
        entities.add(new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_06))
                .setConsumabType("mainBrush")
                .setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("roller_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(MAINBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(brushRemainTimer)
                .setUsageRate((int) (100 * brushPercent / (double) MAINBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00139)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_12), String.valueOf(MAINBRUSH_EMPLOY_TIMER)))
                .setConsumabExplain(mainBrushExplain)
                .create());
        return entities;
    }

    /**
     * Asynchronous: mSaleLinkBeans changes only when onSuccess runs, so a dataParse call made
     * before that sees the previous list.
     */
    public void getSaleLink() {
        List<String> tags = new ArrayList<>();
        tags.add("sensor");
        tags.add("filter");
        tags.add("roller_brush");
        tags.add("side_brush");
        mModel.getSaleLink(getProductId(), tags, new ApiObserver<>(mContext, new ApiResultListener<List<ConsumablesSaleLinkBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<ConsumablesSaleLinkBean> consumablesSaleLinkBeans) {
                // Stored even if the view is gone, so later dataParse calls still find the links.
                mSaleLinkBeans = consumablesSaleLinkBeans;
                if (mView != null) {
                    mView.getSaleLinkSuccess(consumablesSaleLinkBeans);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the earlier list is kept, and the view only gets the failure
                // callback.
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
