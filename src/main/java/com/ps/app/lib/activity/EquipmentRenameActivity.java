/*
 * Renames a device. The device id and current name arrive as intent extras; a text watcher keeps
 * the name field in step with the input, clearing it for empty or whitespace-only text and
 * toggling the clear icon. The title bar's right action rejects a missing or blank name with a
 * toast of the field's hint, otherwise it passes the id and name to the presenter, which reports
 * back through renameSuccess or renameFailed.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.model.EquipmentRenameModel;
import com.ps.app.lib.presenter.EquipmentRenamePresenter;
import com.ps.app.lib.view.EquipmentRenameView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class EquipmentRenameActivity
        extends BaseMvpActivity<EquipmentRenameModel, EquipmentRenameView, EquipmentRenamePresenter>
        implements EquipmentRenameView {
    private EditText mEditText;
    private Titlebar titlebar;
    private String deviceId;
    /**
     * Name that will be submitted; null while the input is empty.
     */
    private String name;
    private String deviceOldName;
    private View mHome_delete_iv;

    @Override
    public EquipmentRenamePresenter initPresenter() {
        return new EquipmentRenamePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_equipment_rename;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        titlebar = findViewById(R.id.title_bar);
        // Each lookup is guarded, yet titlebar is dereferenced unguarded a few statements later,
        // so the layout must contain title_bar.
        if (titlebar != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
            if (lp != null) {
                lp.topMargin = getStatusBarHeight();
            }
        }
        mHome_delete_iv = findViewById(R.id.home_delete_iv);
        mEditText = findViewById(R.id.home_et);
        titlebar.setLeftTitleClickListener(view -> finish());
        titlebar.setRightTitleClickListener(v -> {
            // The first check catches null or empty; the second catches text made only of
            // whitespace.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.getDefaultMaker().show(mEditText.getHint());
                return;
            }
            if (StringUtils.isTrimEmpty(name) || StringUtils.isSpace(name)) {
                ToastUtils.getDefaultMaker().show(mEditText.getHint());
                return;
            }
            rename();
        });
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("device_Id");
        deviceOldName = getIntent().getStringExtra("device_old_name");
        name = deviceOldName;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input clears the name and hides the clear icon without touching the title
                // bar drawable.
                if (s == null || s.length() == 0) {
                    name = null;
                    mHome_delete_iv.setVisibility(View.GONE);
                    return;
                }
                // Whitespace-only input is wiped; setText re-enters this watcher with empty text,
                // which then clears name and hides the icon.
                if (StringUtils.isTrimEmpty(s.toString()) || StringUtils.isSpace(s.toString())) {
                    mEditText.setText(null);
                    return;
                }
                mHome_delete_iv.setVisibility(View.VISIBLE);
                name = s.toString();
                titlebar.setRightTitleDrawable(R.drawable.svg_right_complete);
            }
        });
        // Set after the watcher is attached so the initial text passes through it, filling name
        // and showing the clear icon.
        mEditText.setText(deviceOldName);
        mHome_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
    }

    private void rename() {
        // The presenter method is named createHome but receives the device id and the new name.
        mPresenter.createHome(deviceId, name);
    }

    public static void skip(Context context, String deviceId, String deviceOldName) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(EquipmentRenameActivity.class));
        intent.putExtra("device_Id", deviceId);
        intent.putExtra("device_old_name", deviceOldName);
        // Started without a request code, so no result flows back to the caller.
        context.startActivity(intent);
    }

    @Override
    public void renameSuccess() {
        finish();
    }

    @Override
    public void renameFailed(String errorCode, String error) {
        // Shows both the raw error code and the message.
        ToastUtils.getDefaultMaker().show("errorCode = " + errorCode + ", error = " + error);
    }
}
