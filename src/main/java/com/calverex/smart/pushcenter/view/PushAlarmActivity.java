/*
 * Fills the alarm screen's text fields from the extras of the launching intent and wires its two
 * buttons. The view button either closes the screen or asks the presenter to find the device's
 * family for the link. The presenter reports back through the view methods below.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.presenter.PushAlarmPresent;

/**
 * An alarm push in full screen: its title, device, home and time; "View" opens the alarm's link in
 * the device's home, "Close" closes the screen.
 */
public class PushAlarmActivity extends Activity implements IPushAlarmView {
    private PushAlarmPresent presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushcenter_activity_alarm);
        ((TextView) findViewById(R.id.tv_alarm_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_alarm_device)).setText(getIntent().getStringExtra("deviceName"));
        ((TextView) findViewById(R.id.tv_alarm_home)).setText(getIntent().getStringExtra("gName"));
        ((TextView) findViewById(R.id.tv_alarm_time)).setText(getIntent().getStringExtra("time"));
        // The presenter gets this activity both as its context and as its view.
        presenter = new PushAlarmPresent(this, this);
        final String link = getIntent().getStringExtra("link");
        findViewById(R.id.tv_alarm_view).setOnClickListener(v -> {
            // A missing link, or the literal text "null", closes the screen instead of calling the
            // presenter.
            if (TextUtils.isEmpty(link) || "null".equals(link)) {
                finish();
            } else {
                // The device id is read at tap time from the activity's current intent.
                presenter.getFamilyByDevice(getIntent().getStringExtra("devId"), link);
            }
        });
        findViewById(R.id.tv_alarm_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Loading and dismiss are left empty, so no progress indicator shows while the presenter
     * works.
     */
    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoaddingDialog() {
    }

    /**
     * The dialog only informs: its OK button has no listener and does not close the screen.
     */
    @Override
    public void showErrorDialog(String errorMsg) {
        new AlertDialog.Builder(this).setMessage(errorMsg).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
