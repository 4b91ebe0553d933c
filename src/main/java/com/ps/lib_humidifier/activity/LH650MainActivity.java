/*
 * Same screen as H8MainActivity, with the light-colour row hidden after the parent has built it.
 */
package com.ps.lib_humidifier.activity;

import android.view.View;

import com.ps.lib_humidifier.R;

/**
 * LH650 加湿器主页（型号 t3）：与 H8 相同的数据点，没有灯光
 */
public class LH650MainActivity extends H8MainActivity {

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.h8_light_row).setVisibility(View.GONE);
    }
}
