/*
 * Variant of the partition manager screen that uses its own layout and adds two extra rows. One
 * forwards clicks to the parent's map-edit view and the other opens the auto-area clean-count
 * screen. It also shows the new-navigation row only while the first child is displayed.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;

public class A900PartitionManagerActivityEz extends A900PartitionManagerActivity {
    private View mLl_new_navi;

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_partition_manager_ez;
    }

    @Override
    public void initView() {
        super.initView();
        View ll_map_edit = findViewById(R.id.ll_map_edit_1);
        if (ll_map_edit != null){
            // Forwards to the parent's map-edit view, so both entries run the same click handling.
            ll_map_edit.setOnClickListener(v -> mLl_map_edit.performClick());
        }
        View ll_clean_count = findViewById(R.id.ll_clean_count);
        if (ll_clean_count != null){
            ll_clean_count.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()){
                    return;
                }
                A900SetAutoAreaCleanCountActivity.skip(this);
            });
        }
        mLl_new_navi = findViewById(R.id.ll_new_navi);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The parent switches the child first; the navigation row is then shown only for child index
     * 0.
     */
    @Override
    protected void switchDisplayedChild(int which) {
        super.switchDisplayedChild(which);
        if (mLl_new_navi != null){
            mLl_new_navi.setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static void skip(Context mContext) {
        Intent intent = new Intent(mContext, ActivityReplaceManager.get(A900PartitionManagerActivityEz.class));
        mContext.startActivity(intent);
    }
}
