/*
 * Same area settings screen as A900SettingAreaActivity, shown with the "ez" layout instead.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import com.ps.lib_lds_sweeper.R;

public class A900SettingAreaEzActivity extends A900SettingAreaActivity {
    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_setting_area_ez;
    }
}
