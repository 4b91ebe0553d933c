/*
 * Builds a camera settings page from plain views. onCreate reads the camera id and sets up an
 * empty vertical list inside a scroll view, and subclasses fill it by calling updateSettingList
 * with their rows. Each SettingItem becomes either a Switch or a tappable TextView, and any other
 * row becomes a fixed gap. Taps and toggles go back to the subclass with the row's id.
 */
package com.calverex.smart.camera.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SettingItem;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * A camera settings page: the camera (extra "extra_camera_uuid") and a list of rows; a tap on a row goes to
 * onClick, a switch to onSwitched, each with the row's id.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected String mDevId;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId is null when the launching intent carries no camera id.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mList);
        setContentView(scroll);
        setTitle(getActivityTitle());
    }

    /** Shows the rows, in place of those shown before. */
    public void updateSettingList(List<IDisplayableItem<?>> items) {
        // Clearing the list first makes each call a full replacement, so calling it twice does not
        // duplicate rows.
        mList.removeAllViews();
        for (IDisplayableItem<?> item : items) {
            // A row whose data is not a SettingItem, such as a SpaceItem whose data is null, is
            // shown as a 16 dp gap. At density 2.0 that gap is 32 px.
            if (!(item.getData() instanceof SettingItem)) {
                Space space = new Space(this);
                space.setMinimumHeight((int) (16 * getResources().getDisplayMetrics().density));
                mList.addView(space);
                continue;
            }
            SettingItem row = (SettingItem) item.getData();
            // A non-null switchOpen gives a Switch; a null one gives a tappable text row.
            if (row.switchOpen != null) {
                Switch s = new Switch(this);
                s.setText(row.title);
                s.setChecked(row.switchOpen);
                // The listener is attached after setChecked, so setting the initial state does not
                // trigger onSwitched.
                s.setOnCheckedChangeListener((v, on) -> onSwitched(row.id, on));
                mList.addView(s);
            } else {
                TextView t = new TextView(this);
                // For example, title "Resolution" with value "HD" shows "Resolution  HD", and a
                // null value shows only the title.
                t.setText(row.value == null ? row.title : row.title + "  " + row.value);
                t.setOnClickListener(v -> onClick(row.id));
                mList.addView(t);
            }
        }
    }

    public abstract void onClick(String id);

    public abstract void onChecked(String id, boolean isChecked);

    public abstract void onSwitched(String id, boolean isOpen);

    public abstract String getActivityTitle();
}
