/*
 * Shows the stored user name and, when the second text view is tapped, asks the presenter for a
 * verification code of type "2" for that user. On success it opens InputCodeActivity with the
 * account and region values read from SPStaticUtils. On failure it shows the error message as a
 * toast. initView must run before initData, because initData writes into tv1, and the click
 * handler sends userName, which only initData fills.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.model.ModifyPasswordModel;
import com.ps.app.lib.presenter.ModifyPasswordPresenter;
import com.ps.app.lib.view.ModifyPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseMvpActivity<ModifyPasswordModel, ModifyPasswordView, ModifyPasswordPresenter> implements ModifyPasswordView {

    private TextView tv1;
    private TextView tv2;
    private String userName;
    private String countryCode;
    private String country;
    private String countryAbbr;
    private String server;

    @Override
    public ModifyPasswordPresenter initPresenter() {
        return new ModifyPasswordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        ImageView rel_back = findViewById(R.id.rel_back);
        // Moves the back button down by the status bar height so it is not drawn under the status
        // bar, which setAddStatusBarHeight(true) leaves visible.
        ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) rel_back.getLayoutParams();
        marginLayoutParams1.topMargin = getStatusBarHeight();
        tv1 = findViewById(R.id.modify_tv1);
        tv2 = findViewById(R.id.modify_tv2);
        rel_back.setOnClickListener(view -> finish());
        tv2.setOnClickListener(view -> {
            // isFastClick drops repeated taps, so one burst of taps sends one code request.
            if(ClickUtils.isFastClick()){
                return;
            }
            // The map is sized for its two keys. The "type" value "2" is the same one passed to
            // InputCodeActivity in getCodeSuccess, so the two must stay in step.
            Map<String, Object> map = new HashMap<>(2);
            map.put("username", userName);
            map.put("type", "2");
            mPresenter.getCode(map);
        });
    }

    @Override
    public void initData() {
        // All five values come from the default SPStaticUtils store and are read once. Later
        // changes to the store are not seen until the screen is recreated.
        userName = SPStaticUtils.getString("username");
        countryCode = SPStaticUtils.getString("countryCode");
        country = SPStaticUtils.getString("country");
        countryAbbr = SPStaticUtils.getString("countryAbbr");
        server = SPStaticUtils.getString("server");
        tv1.setText(userName);
    }

    @Override
    public void getCodeSuccess() {
        LogUtils.d("userName = " + userName + ",countryCode = " + countryCode + ",country = " + country
                + ",countryAbbr = " + countryAbbr + ",server = " + server);
        // Forwards every stored value, plus the same type "2" used in the request, to the code
        // entry screen.
        InputCodeActivity.skip(ModifyPasswordActivity.this, userName, countryCode, country, countryAbbr, server, "2");
    }

    @Override
    public void getCodeFailed(String errorMessage) {
        ToastUtils.getDefaultMaker().show(errorMessage);
    }

    public static void skip(Context context){
        // The class to start is looked up through ActivityReplaceManager instead of being used
        // directly.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(ModifyPasswordActivity.class)));
    }
}
