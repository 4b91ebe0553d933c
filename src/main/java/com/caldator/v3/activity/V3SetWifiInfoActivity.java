/*
 * Collects a Wi-Fi name and password for binding a device, and enables the next button only when a
 * name is present and either the no-password option is ticked or the password has at least eight
 * characters. Screen texts and the top image come from a flows bean in the intent, and a prefilled
 * SSID locks the name field. Pressing next shows a loading overlay and posts event 5001, and the
 * screen waits for a 5002 event on the main thread. When that event's Boolean data is true, it
 * posts 5004 with the entered credentials and closes. Each toggle icon keeps its on/off state as a
 * Boolean view tag.
 */
package com.caldator.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v3.bean.V3WifiBean;
import com.caldator.v3.utils.BindErrorUtils;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V3SetWifiInfoActivity extends BaseActivity {

    private ImageView topImage;
    private EditText ssidEditText;
    private EditText passwordEditText;
    private ImageView goneImage;
    private TextView goneText;
    private TextView next;

    /**
     * Latest text of the two fields, updated by the watchers; each stays null until its field
     * first changes.
     */
    private String wifiName;
    private String wifiPassword;

    private Titlebar toolbar;
    /**
     * Mirrors the tag of the no-password toggle.
     */
    private boolean isNonePassword;
    private ImageView passwordDeleteImage;
    private boolean isClickEdit;
    /**
     * Password received from the intent, kept only when the screen was opened with isClickEdit
     * true, for comparison on success.
     */
    private String tempPassword;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v3_set_wifi_info;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        toolbar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener((v) -> finish());
        topImage = findViewById(R.id.set_top_image);
        ssidEditText = findViewById(R.id.set_ssid_et);
        passwordEditText = findViewById(R.id.set_password_et);
        // The watchers touch the next button, which is found below; this works because the fields
        // change only later, in initData.
        addEditTextListener();
        goneImage = findViewById(R.id.set_gone_image);
        goneText = findViewById(R.id.set_gone_text);
        next = findViewById(R.id.set_next);
        next.setOnClickListener((v) -> {
            showTransLoadingView();
            EventBus.getDefault().post(new BaseEvent<>(5001));
        });
        passwordDeleteImage = findViewById(R.id.password_delete_image);
        // A tag of false means the password is masked, and the click handler depends on the tag
        // being a Boolean.
        passwordDeleteImage.setTag(false);
        passwordDeleteImage.setSelected(false);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordDeleteImage.setOnClickListener((v) -> {
            boolean seeTag=!(boolean) passwordDeleteImage.getTag();
            passwordDeleteImage.setTag(seeTag);
            passwordDeleteImage.setSelected(seeTag);
            passwordEditText.setTransformationMethod(seeTag == false
                    ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            passwordDeleteImage.setImageResource(seeTag==false?R.drawable.lib_bind_00012:R.drawable.lib_bind_00013);
            // Moves the cursor to the end of the text once the password is shown in plain text.
            if (seeTag){
                int length = passwordEditText.getText().length();
                passwordEditText.setSelection(length);
            }
            checkNextCanClick();
        });
        goneImage.setTag(false);
        goneImage.setSelected(false);
        goneImage.setOnClickListener((v) -> {
            boolean noneTag=!(boolean) goneImage.getTag();
            goneImage.setTag(noneTag);
            goneImage.setSelected(noneTag);
            isNonePassword = noneTag;
            // INVISIBLE keeps the layout space; the typed password stays in the field but is
            // ignored for enabling and blanked on success.
            passwordEditText.setVisibility(noneTag ? View.INVISIBLE : View.VISIBLE);
            passwordDeleteImage.setVisibility(noneTag ? View.INVISIBLE : View.VISIBLE);
            checkNextCanClick();
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        SmartConfigBean.FlowsBean flowsBean = (SmartConfigBean.FlowsBean) intent.getSerializableExtra("FlowsBean");
        String ssid = intent.getStringExtra("ssid");
        String password = intent.getStringExtra("password");
        isClickEdit = intent.getBooleanExtra("isClickEdit", false);
        toolbar.setTitle(flowsBean.getTitle());
        Glide.with(this).load(flowsBean.getImage()).into(topImage);
        ssidEditText.setHint(flowsBean.getWifiNamePlaceHolder());
        passwordEditText.setHint(flowsBean.getWifiPwdPlaceHolder());
        goneText.setText(flowsBean.getRadio2());
        next.setText(flowsBean.getButton());
        // The name field is editable only when no SSID was passed; for example, "Home" locks it,
        // while null or "" leaves it open.
        ssidEditText.setEnabled(TextUtils.isEmpty(ssid));
        // setText fires the watchers, so wifiName, wifiPassword and the button state are filled
        // from the intent values.
        ssidEditText.setText(ssid);
        passwordEditText.setText(password);
        if (isClickEdit) {
            tempPassword = password;
        }

    }


    private void addEditTextListener() {
        ssidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wifiName = s.toString();
                checkNextCanClick();
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wifiPassword = s.toString();
                checkNextCanClick();
            }
        });
    }

    /**
     * Example: with name "Home", the 7-character password "abc1234" leaves next disabled at alpha
     * 0.3, while "abc12345" enables it at full alpha; with the no-password toggle on, any password
     * passes, but an empty name still disables next.
     */
    private void checkNextCanClick() {
        boolean canClick = false;
        if (isNonePassword) {
            canClick = true;
        } else {
            if (!TextUtils.isEmpty(wifiPassword) && wifiPassword.length() > 7) {
                canClick = true;
            }
        }
        if (TextUtils.isEmpty(wifiName) || canClick == false) {
            next.setAlpha(0.3f);
            next.setEnabled(false);
        } else {
            next.setAlpha(1f);
            next.setEnabled(true);
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  <T> void eventBusParam(BaseEvent<T> event) {
        if (event.getCode() == 5002) {
            // Casts the event data to Boolean; when it is false, only the overlay is hidden and
            // the screen stays open for editing.
            boolean canDecode = (Boolean) event.getData();
            hideTransLoadingView();
            // Reads the fields directly, not the cached watcher values.
            String tmpName = ssidEditText.getText().toString();
            String tmpPassword = passwordEditText.getText().toString();
            if (canDecode) {
                if (isNonePassword) {
                    // With no-password ticked, an empty password is sent even if the field still
                    // holds text.
                    tmpPassword = "";
                }
                V3WifiBean wifiBean = new V3WifiBean();
                wifiBean.setWifiName(tmpName);
                wifiBean.setWifiPassword(tmpPassword);
                EventBus.getDefault().post(new BaseEvent<>(5004, wifiBean));
                // When editing, any difference from the password received in the intent is
                // recorded as error "12013" along with the network name.
                if (isClickEdit && TextUtils.equals(tempPassword, tmpPassword) == false) {
                    //点击编辑，传递的密码和输入的密码不匹配
                    BindErrorUtils.addErrorToList("12013", "点击编辑，传递的密码和输入的密码不匹配", tmpName, 2);
                }
                finish();
            }
        }
    }


    /**
     * The extra keys must match those read in initData; FlowsBean must be present because initData
     * reads its title without checking it.
     */
    public static void skip(Context context, String ssid, String password, SmartConfigBean.FlowsBean flowsBean, boolean isClickEdit) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V3SetWifiInfoActivity.class));
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", password);
        intent.putExtra("FlowsBean", flowsBean);
        intent.putExtra("isClickEdit", isClickEdit);
        context.startActivity(intent);
    }

}
