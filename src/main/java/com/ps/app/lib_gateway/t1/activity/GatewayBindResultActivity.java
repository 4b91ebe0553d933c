/*
 * Shows the outcome of a gateway bind attempt from a success count and a failure count carried in
 * the launching intent. skip() puts the two counts into intent extras and starts the class that
 * ActivityReplaceManager returns. initData reads the counts back and picks the success or failure
 * image, title, button label and description depending only on whether the failure count is zero.
 */
package com.ps.app.lib_gateway.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class GatewayBindResultActivity extends BaseActivity {

    private ImageView image;
    private TextView title;
    private TextView describe;
    private TextView again;

    @Override
    public int onBindLayout() {
        return R.layout.activity_gateway_bind_result;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        image = findViewById(R.id.result_image);
        title = findViewById(R.id.result_title);
        describe = findViewById(R.id.result_describe);
        again = findViewById(R.id.result_again);

        // Only the label of this button changes with the result; either way, a click just closes
        // the page.
        again.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // A missing extra reads as 0, so an intent without counts is shown as a success with zero
        // devices.
        int successCount = intent.getIntExtra("successCount", 0);
        int failedCount = intent.getIntExtra("failedCount", 0);

        // Any failure at all selects the failure resources. For example, 3 successes and 1 failure
        // show the failed image, while 3 and 0 show the success one.
        image.setImageResource(failedCount == 0 ? R.drawable.svg_gateway_bind_success : R.drawable.svg_gateway_bind_failed);
        title.setText(failedCount == 0 ? R.string.lib_gateway_t1_01_11 : R.string.lib_gateway_t1_01_07);
        again.setText(failedCount == 0 ? R.string.lib_gateway_t1_01_12 : R.string.lib_gateway_t1_01_09);
        // 无失败时只显示成功数量，否则同时显示成功和失败数量
        String texStr = failedCount == 0 ? String.format(getString(R.string.lib_gateway_t1_01_10), String.valueOf(successCount)) : String.format(getString(R.string.lib_gateway_t1_01_08), String.valueOf(successCount), String.valueOf(failedCount));
        describe.setText(texStr);
    }

    public static void skip(Context context, int successCount, int failedCount) {
        // The keys put here must match the ones read in initData.
        Intent intent = new Intent(context, ActivityReplaceManager.get(GatewayBindResultActivity.class));
        intent.putExtra("successCount", successCount);
        intent.putExtra("failedCount", failedCount);
        context.startActivity(intent);
    }
}
