/*
 * Builds the four consumable cards (filter, side brush, main brush, sensors) from the robot's
 * reported dp values and fetches their sale links. getSaleLink requests links for four tags and
 * stores the result in mSaleLinkBeans, which dataParse reads through getSaleLinkBean, so cards
 * built before the links arrive carry no sale link. dataParse takes dps 17, 19, 21 and 139,
 * divides each by 60, and derives remaining hours, whole hours used (clamped at 0), a usage
 * percent against the rated hours, and an explanation chosen by ConsumablesUtil.checkConsumables.
 * Cards are returned in the fixed order filter, side brush, main brush, sensors.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.t6.model.T6ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t6.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t6.view.T6ConsumablesAndMaintenanceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description : 耗材
 */
public class T6ConsumablesAndMaintenancePresenter extends T6BasePresenter<T6ConsumabAndMaintainModel, T6ConsumablesAndMaintenanceView> {

    /**
     * 滤网的预计寿命
     */
    public static final int FILTER_EMPLOY_TIMER = 150;
    /**
     * 滚刷寿命
     */
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;
    /**
     * 边刷寿命
     */
    public static final int SIDEBRUSH_EMPLOY_TIMER = 200;
    /**
     * 传感器寿命
     */
    public static final int BATTERY_EMPLOY_TIMER = 30;

    /**
     * Links from the last successful getSaleLink; it starts empty, so getSaleLinkBean returns null
     * until then.
     */
    private List<ConsumablesSaleLinkBean> mSaleLinkBeans = new ArrayList<>();

    public T6ConsumablesAndMaintenancePresenter(Context context) {
        super(context);
    }

    @Override
    public T6ConsumabAndMaintainModel initModel() {
        return new T6ConsumabAndMaintainModel(mContext);
    }

    /**
     * Linear search by tag; returns the first link whose tag equals type, or null when none does.
     */
    public ConsumablesSaleLinkBean getSaleLinkBean(String type) {
        for (ConsumablesSaleLinkBean mSaleLinkBean : mSaleLinkBeans) {
            if (TextUtils.equals(mSaleLinkBean.getTag(), type)) {
                return mSaleLinkBean;
            }
        }
        return null;
    }

    public List<A900ConsumabEntity> dataParse(Map<String, Object> infoData) {
        List<A900ConsumabEntity> data = new ArrayList<>();
        Iterator iterator = infoData.entrySet().iterator();

        int filterDp = 0;
        int mainBrushDp = 0;
        int sideBrushDp = 0;
        int batteryDp = 0;

        // Keys other than 17, 19, 21 and 139 are ignored, and a missing dp leaves its value at 0,
        // meaning nothing used. Each value goes through toString and Double.valueOf, so both
        // "4500" and 4500.0 parse before truncating to int; a null or non-numeric value throws.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            switch (key) {
                case "17":// 边刷寿命
                    sideBrushDp = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "19":// 滚刷寿命
                    mainBrushDp = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "21":// 滤网寿命
                    filterDp = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "139":// 传感器寿命
                    batteryDp = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
            }
        }
        // 滚刷寿命计算
        double employTimerMainBrush = MAINBRUSH_EMPLOY_TIMER - ((float) mainBrushDp / 60);
        // 边刷寿命计算
        double employTimerSideBrush = SIDEBRUSH_EMPLOY_TIMER - ((float) sideBrushDp / 60);
        // 传感器寿命计算
        double employTimerBattery = BATTERY_EMPLOY_TIMER - ((float) batteryDp / 60);
        // 滤网寿命计算
        double employTimerFilter = FILTER_EMPLOY_TIMER - ((float) filterDp / 60);

        // Rated minus remaining cancels back to dp / 60: sensor dp 900 gives remaining 15 and used
        // 15. A negative result becomes 0 and the int cast truncates, but nothing caps the value
        // at the rated hours.
        double batteryCurrentValue = BATTERY_EMPLOY_TIMER - employTimerBattery;
        int finalBatteryValue = batteryCurrentValue < 0 ? 0 : (int) batteryCurrentValue;

        double fliterValue = FILTER_EMPLOY_TIMER - employTimerFilter;
        int finalFIlterValue = fliterValue < 0 ? 0 : (int) fliterValue;

        double sideBrushValue = SIDEBRUSH_EMPLOY_TIMER - employTimerSideBrush;
        int finalSideBrushValue = sideBrushValue < 0 ? 0 : (int) sideBrushValue;

        double mainBrushValue = MAINBRUSH_EMPLOY_TIMER - employTimerMainBrush;
        int finalMainBrushValue = mainBrushValue < 0 ? 0 : (int) mainBrushValue;

        // When checkConsumables(dp, rated) is true the fixed string is shown; otherwise the format
        // string is filled with the whole hours used.
        String batteryExplain = ConsumablesUtil.checkConsumables(batteryDp, BATTERY_EMPLOY_TIMER) ?
                mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15) :
                String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_15), String.valueOf(finalBatteryValue));

        // Filter, side brush and main brush share the same pair of explanation strings; only the
        // sensor card uses its own pair.
        String filterExplain = ConsumablesUtil.checkConsumables(filterDp, FILTER_EMPLOY_TIMER) ?
                mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16) :
                String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(finalFIlterValue));

        String sideBrushExplain = ConsumablesUtil.checkConsumables(sideBrushDp, SIDEBRUSH_EMPLOY_TIMER) ?
                mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16) :
                String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(finalSideBrushValue));

        String mainBrushExplain = ConsumablesUtil.checkConsumables(mainBrushDp, MAINBRUSH_EMPLOY_TIMER) ?
                mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16) :
                String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_03), String.valueOf(finalMainBrushValue));
        {
            // Remaining hours go into setEmployTimer unclamped, so they can be negative. Example
            // for the usage rate: filter dp 4500 gives 75 hours used of 150, so the rate is 50;
            // past the rated hours it exceeds 100.
            A900ConsumabEntity a900ConsumabEntity = new A900ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_02))
                    .setConsumabType("filter").setAllemployTimer(FILTER_EMPLOY_TIMER)
                    .setSaleLinkBean(getSaleLinkBean("filter"))
                    .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string
                            .lib_lds_sweeper_t6_a_17_13), String.valueOf(FILTER_EMPLOY_TIMER).concat("H")))
                    .setEmployTimer(employTimerFilter)
                    .setUsageRate((int) (finalFIlterValue * 100.0 / FILTER_EMPLOY_TIMER)).setConsumabResource(R.drawable.lib_lds_sweeper_00137)
                    .setConsumabExplain(filterExplain)
                    .setContext(
                            String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_10), String.valueOf(FILTER_EMPLOY_TIMER)))
                    .create();
            data.add(a900ConsumabEntity);

        }
        {
            // The side brush card looks up its link under "side_brush" while its type is
            // "sideBrush"; the tags match the ones getSaleLink requests.
            A900ConsumabEntity a900ConsumabEntity = new A900ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_04))
                    .setConsumabType("sideBrush").setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                    .setSaleLinkBean(getSaleLinkBean("side_brush"))
                    .setAllemployTimerTip(String.format(
                            mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(SIDEBRUSH_EMPLOY_TIMER).concat("H"))).setEmployTimer(employTimerSideBrush)
                    .setUsageRate((int) (finalSideBrushValue * 100.0 / SIDEBRUSH_EMPLOY_TIMER)).setConsumabResource(R.drawable.lib_lds_sweeper_00138)
                    .setConsumabExplain(sideBrushExplain)
                    .setContext(
                            String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_11), String.valueOf(SIDEBRUSH_EMPLOY_TIMER)))
                    .create();

            data.add(a900ConsumabEntity);
        }
        {
            // The main brush card uses the "roller_brush" sale tag.
            A900ConsumabEntity a900ConsumabEntity = new A900ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_06))
                    .setConsumabType("mainBrush").setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                    .setSaleLinkBean(getSaleLinkBean("roller_brush"))
                    .setAllemployTimerTip(
                            String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13),
                                    String.valueOf(MAINBRUSH_EMPLOY_TIMER).concat("H")))
                    .setEmployTimer(employTimerMainBrush)
                    .setUsageRate((int) (finalMainBrushValue * 100.0 / MAINBRUSH_EMPLOY_TIMER)).setConsumabResource(R.drawable.lib_lds_sweeper_00139)
                    .setContext(
                            String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_12), String.valueOf(MAINBRUSH_EMPLOY_TIMER))
                    ).setConsumabExplain(mainBrushExplain)
                    .create();
            data.add(a900ConsumabEntity);
        }
        {
            // The sensor card is the only one with its own rated-hours tip string and a reset
            // button tip.
            A900ConsumabEntity a900ConsumabEntity = new A900ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_08))
                    .setConsumabType("sensors").setAllemployTimer(BATTERY_EMPLOY_TIMER)
                    .setSaleLinkBean(getSaleLinkBean("sensor"))
                    .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_14),
                            String.valueOf(BATTERY_EMPLOY_TIMER).concat("H")))
                    .setResetBtnTip(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_20))
                    .setEmployTimer(employTimerBattery)
                    .setUsageRate((int) (finalBatteryValue * 100.0 / BATTERY_EMPLOY_TIMER)).setConsumabResource(R.drawable.lib_lds_sweeper_00140)
                    .setConsumabExplain(batteryExplain)
                    .setContext(
                            String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_14_13), String.valueOf(BATTERY_EMPLOY_TIMER))
                    )
                    .create();

            data.add(a900ConsumabEntity);
        }
        return data;
    }

    /**
     * The four tags here are the same ones dataParse looks up; the product id comes from the
     * inherited getProductId.
     */
    public void getSaleLink() {
        List<String> consumablesType = new ArrayList<>();
        consumablesType.add("sensor");
        consumablesType.add("filter");
        consumablesType.add("roller_brush");
        consumablesType.add("side_brush");

        mModel.getSaleLink(getProductId(), consumablesType, new ApiObserver<>(mContext, new ApiResultListener<List<ConsumablesSaleLinkBean>>() {
            @Override
            public void onSuccess(int code, String message, List<ConsumablesSaleLinkBean> consumablesSaleLinkBeans) {
                // The list is replaced rather than merged, and an error keeps the previous list.
                // Cards already built by dataParse keep the links they were given.
                mSaleLinkBeans = consumablesSaleLinkBeans;
                if (mView != null) {
                    mView.getSaleLinkSuccess(consumablesSaleLinkBeans);
                }
            }

            @Override
            public void onError(int code, String message) {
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
