/*
 * Collects the Wi-Fi name and password for a bind, with texts and image taken from a FlowsBean in
 * the intent. The next button is enabled only when a name is present and either the no-password
 * option is on or the password has at least 8 characters. Tapping next shows a loading view and
 * posts event 5001; a later 5002 event carrying a boolean hides it, and on true the entered values
 * are posted as 5004 in a V2WifiBean and the screen closes. When opened with isClickEdit, a
 * password that differs from the one passed in is logged as 12013.
 */
package com.caldator.v2.activity;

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
import com.caldator.v2.bean.V2WifiBean;
import com.caldator.v2.utils.BindErrorUtils;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置WiFi信息
 */
public class V2SetWifiInfoActivity extends BaseActivity {

    /**
     * 顶部图片
     */
    private ImageView topImage;
    /**
     * 传递过来原始的wifi名称
     */
    private EditText ssidEditText;
    /**
     * 传递过来原始的wifi密码
     */
    private EditText passwordEditText;
    /**
     * 是否为无密码请求
     */
    private boolean isNonePassword;
    /**
     * Toggle for no-password mode; its tag holds the current Boolean state.
     */
    private ImageView goneImage;
    /**
     * Label for the no-password toggle, filled from the flow's radio2 text.
     */
    private TextView goneText;
    /**
     * Toggles password visibility between masked and plain; its tag holds the current Boolean
     * state.
     */
    private ImageView passwordDeleteImage;
    private TextView next;
    /**
     * Mirrors the SSID field through its watcher; stays null until the first text change.
     */
    private String wifiName;
    /**
     * Mirrors the password field through its watcher; stays null until the first text change.
     */
    private String wifiPassword;
    /**
     * Set from the intent; enables the password-mismatch check in eventBusParam.
     */
    private boolean isClickEdit;
    /**
     * Password passed in at open time, stored only when isClickEdit is true.
     */
    private String tempPassword;
    private Titlebar toolbar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_set_wifi_info;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        toolbar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar down by the status-bar height so it sits below the status bar.
        params.topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(v -> finish());

        topImage = findViewById(R.id.set_top_image);
        ssidEditText = findViewById(R.id.set_ssid_et);
        passwordEditText = findViewById(R.id.set_password_et);
        // Registered here so later setText calls, such as those in initData, update wifiName,
        // wifiPassword and the button state.
        addEditTextListener();
        //密码相关
        goneImage = findViewById(R.id.set_gone_image);
        goneText = findViewById(R.id.set_gone_text);

        //下一步按钮
        next = findViewById(R.id.set_next);
        // The reply to 5001 arrives as event 5002 in eventBusParam, which hides the loading view
        // again.
        next.setOnClickListener(v -> {
            showTransLoadingView();
            EventBus.getDefault().post(new BaseEvent<>(5001));
        });

        passwordDeleteImage = findViewById(R.id.password_delete_image);
        // The tag must start as false because the click handler casts getTag() to boolean, and a
        // null tag would throw.
        passwordDeleteImage.setTag(false);
        passwordDeleteImage.setSelected(false);
        // The password starts masked, matching the false tag.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordDeleteImage.setOnClickListener(v -> {
            boolean change = !(boolean) passwordDeleteImage.getTag();
            passwordDeleteImage.setTag(change);
            passwordDeleteImage.setSelected(change);
            if (change) {
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordDeleteImage.setImageResource(R.drawable.lib_bind_00013);
            } else {
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordDeleteImage.setImageResource(R.drawable.lib_bind_00012);
            }
            if (change) {
                // Only when the text becomes visible is the cursor moved to the end of the
                // password.
                passwordEditText.setSelection(passwordEditText.getText().length());
            }
            checkNextCanClick();
        });


        // Same Boolean-tag rule as the visibility toggle: the click handler casts the tag.
        goneImage.setTag(false);
        goneImage.setSelected(false);
        goneImage.setOnClickListener(v -> {
            boolean change = !(boolean) goneImage.getTag();
            goneImage.setTag(change);
            goneImage.setSelected(change);
            isNonePassword = change;
            // INVISIBLE keeps the layout space, and the typed password is kept, so turning the
            // option off shows it again unchanged.
            passwordEditText.setVisibility(change ? View.INVISIBLE : View.VISIBLE);
            passwordDeleteImage.setVisibility(!change ? View.VISIBLE : View.INVISIBLE);
            checkNextCanClick();
        });
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        // The FlowsBean extra is required, since it is dereferenced right away for the title.
        SmartConfigBean.FlowsBean flowsBean = (SmartConfigBean.FlowsBean) intent.getSerializableExtra("FlowsBean");
        String ssid = intent.getStringExtra("ssid");
        String pwd = intent.getStringExtra("password");
        isClickEdit = intent.getBooleanExtra("isClickEdit", false);
        toolbar.setTitle(flowsBean.getTitle());
        Glide.with(this).load(flowsBean.getImage()).into(topImage);
        ssidEditText.setHint(flowsBean.getWifiNamePlaceHolder());
        passwordEditText.setHint(flowsBean.getWifiPwdPlaceHolder());
        goneText.setText(flowsBean.getRadio2());
        next.setText(flowsBean.getButton());
        // The SSID can be edited only when no name was passed; a null or empty ssid leaves the
        // field open.
        ssidEditText.setEnabled(TextUtils.isEmpty(ssid));
        ssidEditText.setText(ssid);
        passwordEditText.setText(pwd);
        if (isClickEdit) {
            // Kept for the comparison with the final password in eventBusParam.
            tempPassword = pwd;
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

    private void checkNextCanClick() {
        // && binds tighter than ||, so this is isNonePassword OR (non-empty AND longer than 7).
        // For example "abc12345" (8 characters) passes, while "abc1234" (7) fails unless
        // no-password mode is on.
        boolean isCanClick = (isNonePassword || !TextUtils.isEmpty(wifiPassword) && wifiPassword.length() > 7);
        if (!TextUtils.isEmpty(wifiName) && isCanClick) {
            next.setAlpha(1.0f);
            next.setEnabled(true);
        } else {
            // The button is dimmed to 0.3 alpha and disabled until both conditions hold.
            next.setAlpha(0.3f);
            next.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> busEvent) {
        // Only code 5002 is handled; other events pass through with no effect.
        if (busEvent.getCode() == 5002) {
            // The event data must be a Boolean; a null value would throw when unboxed.
            boolean isTrue = (boolean) busEvent.getData();
            hideTransLoadingView();
            String ssid = ssidEditText.getText().toString();
            String passWord = passwordEditText.getText().toString();
            // On a false result the loading view is hidden and the screen stays open with the
            // inputs as typed.
            if (isTrue) {
                if (isNonePassword) {
                    // In no-password mode the password is sent as null, even if text is still in
                    // the hidden field.
                    passWord = null;
                }
                V2WifiBean wifiBean = new V2WifiBean();
                wifiBean.setWifiName(ssid);
                wifiBean.setWifiPassword(passWord);
                EventBus.getDefault().post(new BaseEvent<>(5004, wifiBean));
                // TextUtils.equals treats two nulls as equal, so in no-password mode any non-null
                // original password counts as a mismatch. For example, opened with "oldpass1" and
                // sent with "newpass1", the entry is logged with the SSID at level 2.
                if (isClickEdit && !TextUtils.equals(tempPassword, passWord)) {
                    BindErrorUtils.addErrorToList("12013", "\u70b9\u51fb\u7f16\u8f91\uff0c\u4f20\u9012\u7684\u5bc6\u7801\u548c\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u5339\u914d", ssid, 2);
                }
                finish();
            }
        }
    }


    public static void skip(Context context, String wifiName, String wifiPassword, SmartConfigBean.FlowsBean flowsBean, boolean isClickEdit) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V2SetWifiInfoActivity.class));
        intent.putExtra("ssid",wifiName);
        intent.putExtra("password",wifiPassword);
        intent.putExtra("FlowsBean",flowsBean);
        intent.putExtra("isClickEdit",isClickEdit);
        context.startActivity(intent);
    }
}
