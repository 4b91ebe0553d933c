/*
 * Lets the user pick one of two area units and saves the choice through AreaUtil. An empty config
 * stands for the first unit. The second unit stores a JSON object holding a proportion and a unit
 * label. updateUi sets both rows' selected state from the saved config, so after each tap the
 * screen shows what was saved.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 *
 */
public class V100AreaUnitActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitle_bar;
    private View mRl_unit_type_1, mRl_unit_type_2;
    private Gson mGson = new Gson();

    @Override
    public int onBindLayout() {
        return R.layout.activity_area_unit_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mRl_unit_type_1 = findViewById(R.id.rl_unit_type_1);
        mRl_unit_type_2 = findViewById(R.id.rl_unit_type_2);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mRl_unit_type_1.setOnClickListener(this);
        mRl_unit_type_2.setOnClickListener(this);
        updateUi();
    }


    private void updateUi() {
        // Any non-empty config selects the second row, whatever it contains.
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig())) {
            mRl_unit_type_1.setSelected(true);
            mRl_unit_type_2.setSelected(false);
        } else {
            mRl_unit_type_1.setSelected(false);
            mRl_unit_type_2.setSelected(true);
        }
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100AreaUnitActivity.class));
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_unit_type_1) {
            // Saving an empty string is how the first unit is recorded.
            AreaUtil.setAreaConfig("");
            updateUi();
        } else if (v.getId() == R.id.rl_unit_type_2) {
            Map<String, String> map = new HashMap<>();
            // Gson turns the map into a JSON object whose proportion is the text 10.7639104 and
            // whose unit_str is ft², since adding the char to "ft" joins them into one string. A
            // HashMap does not fix the key order.
            map.put("proportion", String.valueOf(10.7639104));
            map.put("unit_str", "ft" + '\u00B2');
            AreaUtil.setAreaConfig(mGson.toJson(map));
            updateUi();
        }
    }
}
