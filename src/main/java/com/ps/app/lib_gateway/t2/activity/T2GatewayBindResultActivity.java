/*
 * Shows the outcome of binding sub-devices to a gateway, using the success and failure counts
 * passed by skip. initData picks the image, title and button text by whether any bind failed, and
 * the description by the mix of counts. The button closes the page and, when some binds failed,
 * opens T2GatewaySearchDeviceActivity so the user can try again.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class T2GatewayBindResultActivity extends BaseActivity {
    /**
     * 显示结果的描述
     */
    private TextView describe;
    /**
     * 显示结果的图片
     */
    private ImageView image;
    /**
     * 显示结果的标题
     */
    private TextView title;
    /**
     * 点击再次添加触发的按钮
     */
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
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent there are no counts to show, so the page closes at once.
        if (intent == null) {
            finish();
            return;
        }
        int successCount = intent.getIntExtra("successCount", 0);
        int failedCount = intent.getIntExtra("failedCount", 0);

        // Zero failures selects the success image, title and button text; any failure selects the
        // failure set.
        image.setImageResource(failedCount == 0 ? R.drawable.svg_gateway_bind_success : R.drawable.svg_gateway_bind_failed);
        title.setText(failedCount == 0 ? R.string.lib_gateway_t1_01_11 : R.string.lib_gateway_t1_01_07);
        again.setText(failedCount == 0 ? R.string.lib_gateway_t1_01_12 : R.string.lib_gateway_t1_01_09);
        String describeStr;
        // Example: 0 succeeded and 2 failed gives the single-count message with "2"; 3 succeeded
        // and 0 failed gives the success message with "3"; 3 and 1 give the two-count message with
        // "3" then "1". Zero successes also covers the case where both counts are 0.
        if (successCount == 0) {
            describeStr = String.format(getString(R.string.lib_gateway_t1_01_24), String.valueOf(failedCount));
        } else {
            if (failedCount == 0) {
                describeStr = String.format(getString(R.string.lib_gateway_t1_01_10), String.valueOf(successCount));
            } else if (failedCount == 0) {
                describeStr = String.format(getString(R.string.lib_gateway_t1_01_10), String.valueOf(successCount));
            } else {
                describeStr = String.format(getString(R.string.lib_gateway_t1_01_08), String.valueOf(successCount), String.valueOf(failedCount));
            }
        }
        describe.setText(describeStr);

        again.setOnClickListener(view -> {
            finish();
            // finish() only schedules the close, so the search page still starts after it.
            if (failedCount != 0) {
                T2GatewaySearchDeviceActivity.skip(this);
            }
        });
    }

    /**
     * 启动当前页
     *
     * @param context 上下文对象，需兼容
     */
    public static void skip(Context context, int successCount, int failedCount) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T2GatewayBindResultActivity.class));
        intent.putExtra("successCount", successCount);
        intent.putExtra("failedCount", failedCount);
        context.startActivity(intent);
    }
}
