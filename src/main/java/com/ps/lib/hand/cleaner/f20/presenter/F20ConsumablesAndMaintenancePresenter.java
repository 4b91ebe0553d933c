/*
 * Turns a map of device data-point values into display entries for the filter, the main brush and,
 * when F20Util.isT3() is true and a scraper total is present, a scraper. dataParse reads each
 * value by its string key and divides the counts by 60 for display. It builds each
 * F20ConsumabEntity through its Builder with localized texts, a drawable and a usage percentage.
 */
package com.ps.lib.hand.cleaner.f20.presenter;

import android.content.Context;

import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.F20ConsumabEntity;
import com.ps.lib.hand.cleaner.f20.model.F20VoiceSettingModel;
import com.ps.lib.hand.cleaner.f20.utils.F20Util;
import com.ps.lib.hand.cleaner.f20.view.F20VoiceSettingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class F20ConsumablesAndMaintenancePresenter extends TuyaDevicePresenter<F20VoiceSettingModel, F20VoiceSettingView> {
    public F20ConsumablesAndMaintenancePresenter(Context context) {
        super(context);
    }

    @Override
    public F20VoiceSettingModel initModel() {
        return new F20VoiceSettingModel(mContext);
    }


    /**
     * Keys "10"/"105" hold the filter's used and total counts, "12"/"106" the brush's, and
     * "108"/"107" the scraper's, and other keys are ignored. Each value must be a boxed Integer,
     * or the int cast throws ClassCastException.
     */
    public List<F20ConsumabEntity> dataParse(Map<String,Object> map) {
        List<F20ConsumabEntity> list = new ArrayList<>();
        int filterTime = 0;
        int filterEmployTimer = 0;
        int brushTime = 0;
        int brushEmployTimer = 0;
        // The scraper values start at -1 so that a missing "107" key leaves the scraper entry out.
        // Missing filter or brush keys stay 0.
        int scraperEmployTimer = -1;
        int scraperTime = -1;
        for (Map.Entry<String, Object> it : map.entrySet()) {
            switch (it.getKey()) {
                case "10":
                    filterEmployTimer = (int) it.getValue();
                    break;
                case "105":
                    filterTime = (int) it.getValue();
                    break;
                case "106":
                    brushTime = (int) it.getValue();
                    break;
                case "12":
                    brushEmployTimer = (int) it.getValue();
                    break;
                case "108":
                    scraperEmployTimer = (int) it.getValue();
                    break;
                case "107":
                    scraperTime = (int) it.getValue();
                    break;
            }
        }


        // The division by 60 is integer division done before widening, so 150 becomes 2.0, not
        // 2.5.
        double filterEmployTimerA = (double) (filterEmployTimer / 60);
        double brushEmployTimerA = (double) (brushEmployTimer / 60);

        String stringFilter = String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_03), (int) (filterEmployTimerA) + "");
        String stringBrush = String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_03), (int) (brushEmployTimerA) + "");
        // Usage rate is float division, then truncation: used 90 of total 300 gives 30. A total of
        // 0 gives Integer.MAX_VALUE for a positive used count, or 0 when both are 0. The context
        // string shows total/60, so 300 shows "5".
        F20ConsumabEntity filterEntity = new F20ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_02)).setConsumabType("filter").setAllemployTimer(filterTime).setEmployTimer(filterEmployTimerA).setUsageRate((int) ((float) filterEmployTimer * 100 / filterTime)).setConsumabResource(R.drawable.lib_hand_cleaner_00069).setConsumabExplain(stringFilter).setContext(String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_09), (filterTime / 60) + "")).create();
        F20ConsumabEntity brushEntity = new F20ConsumabEntity.Builder().setConsumabName(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_04)).setConsumabType("mainBrush").setAllemployTimer(brushTime).setEmployTimer(brushEmployTimerA).setUsageRate((int) ((float) brushEmployTimer * 100 / brushTime)).setConsumabResource(R.drawable.lib_hand_cleaner_00070).setConsumabExplain(stringBrush).setContext(String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_14), (brushTime / 60) + "")).create();

        list.add(filterEntity);
        list.add(brushEntity);

        // The scraper entry, built the same way, is appended last, so the list holds two or three
        // entries in filter, brush, scraper order.
        if (F20Util.isT3() && scraperTime != -1) {
            double scraperEmployTimerA = (double) (scraperEmployTimer / 60);
            String stringScraper = String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_03), (int) (scraperEmployTimerA) + "");
            F20ConsumabEntity scraperEntity = new F20ConsumabEntity.Builder().setConsumabName(mContext.getString(R.string.lib_hand_cleaner_t2_a_05_15)).setConsumabType("rubber").setAllemployTimer(scraperTime).setEmployTimer(scraperEmployTimerA).setUsageRate((int) ((float) scraperEmployTimer * 100 / scraperTime)).setConsumabResource(R.drawable.lib_hand_cleaner_00071).setConsumabExplain(stringScraper).setContext(String.format(mContext.getResources().getString(R.string.lib_hand_cleaner_t2_a_05_16), (scraperTime / 60) + "")).create();
            list.add(scraperEntity);
        }
        return list;
    }
}
