/*
 * Turns the robot's reported consumable usage into four display entries for the consumables
 * screen, and fetches purchase links for them. getSaleLink requests links for four tags; on
 * success it stores them in mSaleLinkBeans and passes them to the view. dataParse looks up each
 * entry's link through getSaleLinkBean, so entries built before a successful fetch carry a null
 * link. Apart from that list, dataParse keeps no state: it reads dps keys 119, 120, 121 and 147,
 * converts them to hours, and derives remaining hours, a percentage and explanation text for each
 * item.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.a900.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.model.V100ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.v100.view.V100ConsumablesAndMaintenanceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V100ConsumablesAndMaintenancePresenter extends V100BasePresenter<V100ConsumabAndMaintainModel, V100ConsumablesAndMaintenanceView> {

    /**
     * Starts empty and is replaced as a whole by getSaleLink on success, so lookups return null
     * until then. The rated hours below serve both as the base for remaining hours and as the
     * divisor for the percentage, so changing one changes both results.
     */
    private List<ConsumablesSaleLinkBean> mSaleLinkBeans = new ArrayList<>();
    //滤芯耗材额定使用时长-150小时
    public static final int FILTER_EMPLOY_TIMER = 150;

    //边刷耗材额定使用时长-200小时
    public static final int SIDEBRUSH_EMPLOY_TIMER = 200;

    //滚刷耗材额定使用时长-300小时
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;

    //传感器耗材额定使用时长-30小时
    public static final int BATTERY_EMPLOY_TIMER = 30;

    public V100ConsumablesAndMaintenancePresenter(Context context) {
        super(context);
    }

    @Override
    public V100ConsumabAndMaintainModel initModel() {
        return new V100ConsumabAndMaintainModel(mContext);
    }

    /**
     * Linear scan that returns the first bean whose tag equals the argument, using a null-safe
     * TextUtils.equals comparison. It returns null when nothing matches, including before any
     * successful fetch.
     */
    public ConsumablesSaleLinkBean getSaleLinkBean(String tag) {
        for (ConsumablesSaleLinkBean bean : mSaleLinkBeans) {
            if (TextUtils.equals(bean.getTag(), tag)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Keys other than 119, 120, 121 and 147 are ignored. An absent key leaves its usage at 0,
     * which gives the full rated time remaining and 100 percent. A null value under one of those
     * keys throws NullPointerException from toString, and a non-numeric one throws
     * NumberFormatException. Entries are returned in the order filter, side brush, roller brush,
     * sensor.
     */
    public List<A900ConsumabEntity> dataParse(Map<String, Object> dps) {

        List<A900ConsumabEntity> consumabEntities = new ArrayList<>();

        //滤芯已使用时长
        int filterHour = 0;
        //边刷已使用时长
        int sideBrushHour = 0;
        //滚刷已使用时长
        int mainBrushHour = 0;

        //传感器已使用时长
        int batteryHour = 0;


        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "119": //S119 Object 边刷使用时长
                    // Parsing through Double accepts both 7200 and 7200.0; intValue then drops any
                    // fraction.
                    sideBrushHour = (Double.valueOf(entry.getValue().toString()).intValue());
                    break;
                case "120": //S120 Object 滚刷使用时长
                    mainBrushHour = (Double.valueOf(entry.getValue().toString()).intValue());
                    break;
                case "121": //S121 Object 滤芯使用时长
                    filterHour = (Double.valueOf(entry.getValue().toString()).intValue());
                    break;
                case "147": //S147 Object 传感器使用时长
                    batteryHour = (Double.valueOf(entry.getValue().toString()).intValue());
                    break;
            }
        }

        // Dividing by 3600 treats the raw counters as seconds and gives hours comparable to the
        // rated times; e.g. a side brush value of 360000 gives 100.0 hours.
        double mainBrushTimer = (mainBrushHour / 3600f);
        double sideBrushTimer = (sideBrushHour / 3600f);
        double batteryTimer = (batteryHour / 3600f);
        double filterTimer = (filterHour / 3600f);

        // Remaining hours are clamped at 0 and truncated toward zero: with 12.5 sensor hours used,
        // 30 - 12.5 = 17.5 becomes 17; with 40 used, -10 becomes 0.
        double leftTimer = BATTERY_EMPLOY_TIMER - batteryTimer;
        int leftSensorsTimer = leftTimer < 0 ? 0 : (int) leftTimer;
        //滤网耗材剩余使用时长（单位，H）
        leftTimer = FILTER_EMPLOY_TIMER - filterTimer;
        int leftFilterTimer = leftTimer < 0 ? 0 : (int) leftTimer;
        //边刷耗材剩余使用时长（单位，H）
        leftTimer = SIDEBRUSH_EMPLOY_TIMER - sideBrushTimer;
        int leftSideBrushTimer = leftTimer < 0 ? 0 : (int) leftTimer;
        //主刷耗材剩余使用时长（单位，H）
        leftTimer = MAINBRUSH_EMPLOY_TIMER - mainBrushTimer;
        int leftMainBrushTimer = leftTimer < 0 ? 0 : (int) leftTimer;

        String batteryExplain = null;
        // ConsumablesUtil.checkConsumables picks between the fixed text and the text formatted
        // with remaining hours. It receives the unconverted counter together with the rated hours.
        // The sensor has its own pair of string resources; the other three items share one pair.
        if (ConsumablesUtil.checkConsumables(batteryHour, BATTERY_EMPLOY_TIMER)) {
            batteryExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15);
        } else {
            batteryExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_15), String.valueOf(leftSensorsTimer));
        }

        String filterExplain = null;
        if (ConsumablesUtil.checkConsumables(filterHour, FILTER_EMPLOY_TIMER)) {
            filterExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            filterExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_03), String.valueOf(leftFilterTimer));
        }

        String sidebrushExplain = null;
        if (ConsumablesUtil.checkConsumables(sideBrushHour, SIDEBRUSH_EMPLOY_TIMER)) {
            sidebrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            sidebrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_03), String.valueOf(leftSideBrushTimer));
        }

        String mainbrushExplain = null;
        if (ConsumablesUtil.checkConsumables(mainBrushHour, MAINBRUSH_EMPLOY_TIMER)) {
            mainbrushExplain = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16);
        } else {
            mainbrushExplain = String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_03), String.valueOf(leftMainBrushTimer));
        }


        // Usage rate is computed from remaining hours, e.g. 100 hours left of 150 gives (int)(100
        // * 100.0 / 150) = 66. Employ timer carries the unrounded used hours, and the rated-time
        // tip appends H, e.g. 150H.
        A900ConsumabEntity consumabEntity = new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_02))//滤芯
                .setConsumabType("filter")
                .setAllemployTimer(FILTER_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("filter"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(FILTER_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(filterTimer)
                .setUsageRate((int) (((leftFilterTimer) * 100.0) / FILTER_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00137)
                .setConsumabExplain(filterExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_10), String.valueOf(FILTER_EMPLOY_TIMER)))
                .create();

        consumabEntities.add(consumabEntity);

        // The sale tag side_brush differs from the type key sideBrush; each string must match
        // exactly where it is used.
        consumabEntity = new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_04))//边刷
                .setConsumabType("sideBrush")
                .setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("side_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(SIDEBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(sideBrushTimer)
                .setUsageRate((int) (((leftSideBrushTimer) * 100.0) / SIDEBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00138)
                .setConsumabExplain(sidebrushExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_11), String.valueOf(SIDEBRUSH_EMPLOY_TIMER)))
                .create();

        consumabEntities.add(consumabEntity);


        // The roller brush entry uses the type key mainBrush but the sale tag roller_brush.
        consumabEntity = new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_06))//滚刷
                .setConsumabType("mainBrush")
                .setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("roller_brush"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_13), String.valueOf(MAINBRUSH_EMPLOY_TIMER).concat("H")))
                .setEmployTimer(mainBrushTimer)
                .setUsageRate((int) (((leftMainBrushTimer) * 100.0) / MAINBRUSH_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00139)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_12), String.valueOf(MAINBRUSH_EMPLOY_TIMER)))
                .setConsumabExplain(mainbrushExplain)
                .create();

        consumabEntities.add(consumabEntity);

        // Only the sensor entry sets a reset button tip and uses a different rated-time tip
        // resource.
        consumabEntity = new A900ConsumabEntity.Builder()
                .setConsumabName(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_08))//传感器
                .setConsumabType("sensors")
                .setAllemployTimer(BATTERY_EMPLOY_TIMER)
                .setSaleLinkBean(getSaleLinkBean("sensor"))
                .setAllemployTimerTip(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_14), String.valueOf(BATTERY_EMPLOY_TIMER).concat("H")))
                .setResetBtnTip(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_20))
                .setEmployTimer(batteryTimer)
                .setUsageRate((int) (((leftSensorsTimer) * 100.0) / BATTERY_EMPLOY_TIMER))
                .setConsumabResource(R.drawable.lib_lds_sweeper_00140)
                .setConsumabExplain(batteryExplain)
                .setContext(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_14_13), String.valueOf(BATTERY_EMPLOY_TIMER)))
                .create();

        consumabEntities.add(consumabEntity);

        return consumabEntities;
    }


    /**
     * Asks for links for the four tags under the current product id. The response is stored as
     * returned, so getSaleLinkBean finds only tags the server sent back. Both callbacks check
     * mView because the reply is asynchronous and the view may be null by then.
     */
    public void getSaleLink() {
        List<String> types = new ArrayList<>();
        types.add("sensor");
        types.add("filter");
        types.add("roller_brush");
        types.add("side_brush");
        mModel.getSaleLink(getProductId(), types, new ApiObserver<>(mContext, new ApiResultListener<List<ConsumablesSaleLinkBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<ConsumablesSaleLinkBean> data) {
                mSaleLinkBeans = data;
                if (mView != null) {
                    mView.getSaleLinkSuccess(data);
                }
            }

            // On error the stored list stays unchanged, so links from an earlier success remain
            // available.
            @Override
            public void onError(int code, String msg) {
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
