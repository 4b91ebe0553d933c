/*
 * Screen for adding a member to a home by nickname and account. The home id comes from the launch
 * intent. Both text fields drive their clear buttons and the add button's enabled look. Tapping
 * add refuses blank input, builds a MemberWrapperBean and passes it to the presenter. On success
 * it returns RESULT_OK to the caller that started it with request code 19; on failure it shows the
 * error message and stays open.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.model.T1CreateUserModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1CreateUserPresenter;
import com.ps.app.lib_smart_lock.t1.view.T1CreateUserView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;

public class T1CreateUserActivity extends BaseMvpActivity<T1CreateUserModel, T1CreateUserView, T1CreateUserPresenter>
        implements T1CreateUserView {
    private EditText nickEdit;
    private EditText accountEdit;
    private TextView addMemberView;
    private Titlebar titlebar;
    /**
     * Read from the home_id extra, 0 when the extra is missing.
     */
    private long homeId;
    /**
     * Clear buttons, each shown only while its field holds text.
     */
    private ImageView home_delete_iv;
    private ImageView home_delete_iv2;

    @Override
    public T1CreateUserPresenter initPresenter() {
        return new T1CreateUserPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_create_user;
    }

    @Override
    public void initView() {
        // Pushes the title bar below the status bar by setting its top margin to the status bar
        // height.
        setAddStatusBarHeight(true);
        titlebar = findViewById(R.id.title_bar);
        if (titlebar != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = getStatusBarHeight();
            }
        }
        homeId = getIntent().getLongExtra("home_id", 0);

        nickEdit = findViewById(R.id.home_et);
        accountEdit = findViewById(R.id.home_et2);
        addMemberView = findViewById(R.id.add_members_tv);
        titlebar.setLeftTitleClickListener(v -> finish());

        setAddMemBerView(false);
        // Only blank or whitespace-only values are refused here. The phone-or-email test in
        // isEnabled affects only the button's look.
        addMemberView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String nick = strFromView(nickEdit);

            String account = strFromView(accountEdit);

            if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(nick.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_18);
                return;
            }

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_20);
                return;
            }
            // Country code comes from the SharedPreferences key countryCode; role 0 and
            // auto-accept off are fixed values.
            MemberWrapperBean wrapperBean = new MemberWrapperBean.Builder()
                    .setHomeId(homeId)
                    .setNickName(strFromView(nickEdit))
                    .setAccount(strFromView(accountEdit))
                    .setCountryCode(SPStaticUtils.getString("countryCode"))
                    .setRole(0)
                    .setAutoAccept(false).build();

            mPresenter.addMember(wrapperBean);
        });

        home_delete_iv = findViewById(R.id.home_delete_iv);
        home_delete_iv.setOnClickListener(v -> nickEdit.setText(""));

        home_delete_iv2 = findViewById(R.id.home_delete_iv2);
        home_delete_iv2.setOnClickListener(v -> accountEdit.setText(""));
    }

    /**
     * Changes only alpha, 1 when enabled and 0.3 otherwise; clicks are never blocked.
     */
    private void setAddMemBerView(boolean isEnabled) {
        addMemberView.setAlpha(isEnabled ? 1f : 0.3f);
    }

    /**
     * The button looks enabled only when both trimmed fields are non-empty and the account passes
     * RegexUtils.isMobileSimple or isEmail.
     */
    private void isEnabled() {
        String nick = strFromView(nickEdit);

        String account = strFromView(accountEdit);

        boolean mobileSimple = RegexUtils.isMobileSimple(account);

        boolean matches = isEmail(account);

        setAddMemBerView(!(TextUtils.isEmpty(nick) || TextUtils.isEmpty(account) || !(mobileSimple || matches)));

    }

    @Override
    public void initData() {

        // Each edit toggles the matching clear button and recomputes the button look; a clear
        // button's setText("") triggers this too.
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                home_delete_iv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                isEnabled();
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                home_delete_iv2.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                isEnabled();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls ErrorTipsUtils.addErrorToSp each time the screen is paused.
        ErrorTipsUtils.addErrorToSp();
    }

    /**
     * Request code 19 pairs with the RESULT_OK set in addMendersSuccess.
     */
    public static void skip(Activity activity, long homeId) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T1CreateUserActivity.class));
        intent.putExtra("home_id", homeId);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * Returns trimmed text, e.g. " abc " gives "abc", and an empty string for null or non-text
     * views. EditText extends TextView, so the first branch already handles edit fields.
     */
    public static String strFromView(View view) {
        if (view != null) {
            if ((view instanceof TextView)) {
                return ((TextView) view).getText().toString().trim();
            }
            if ((view instanceof EditText)) {
                return ((EditText) view).getText().toString().trim();
            }
        }
        return "";
    }

    public static boolean isEmail(CharSequence contact) {
        return RegexUtils.isMatch("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", contact);
    }

    @Override
    public void addMendersSuccess(MemberBean memberBean) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addMendersFailed(String errorCode, String errorMsg) {
        // Shows the error message and keeps the screen open for another attempt.
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
