/*
 * Lists the platforms returned by SocialAuthManagerClient.getAuthorityPlatforms and reloads them
 * whenever a screen started for the adapter's refresh request code returns RESULT_OK. When the
 * query returns null or an empty list, the screen sets RESULT_OK and closes, so the caller that
 * used skip can refresh its own state. A failed query is only logged and the current rows stay
 * shown.
 */
package com.ps.app.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.adapter.UnbindGoogleAlexaAdapter;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.social.auth.manager.api.AuthorityBean;
import com.calverex.smart.social.auth.manager.api.ResultCallback;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;

import java.util.ArrayList;
import java.util.List;

public class UnBindGoogleAlexaActivity extends BaseActivity {

    /**
     * The same list object is given to the adapter. Each successful load clears and refills it.
     */
    private final List<AuthorityBean> mList = new ArrayList<>();
    private RecyclerView recycle;
    private UnbindGoogleAlexaAdapter adapter;

    @Override
    public int onBindLayout() {
        return R.layout.activity_unbind_google_alexa;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());
        recycle = findViewById(R.id.recycle);
    }

    @Override
    public void initData() {
        // The adapter is built here rather than in initView because initGoogleAlexaData, called
        // next, needs it to exist before a result can arrive.
        adapter = new UnbindGoogleAlexaAdapter(this,mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        initGoogleAlexaData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for RESULT_OK on the adapter's refresh request code. Cancelled
        // results and other request codes are ignored.
        if (RESULT_OK == resultCode && requestCode == UnbindGoogleAlexaAdapter.REQUEST_REFRESH_MANAGER_AUTHORIZATION) {
            initGoogleAlexaData();
        }
    }

    private void initGoogleAlexaData() {
        SocialAuthManagerClient.INSTANCE.getInstance(MicroContext.getApplication()).getAuthorityPlatforms(new ResultCallback<ArrayList<AuthorityBean>>() {
            @Override
            public void onSuccess(ArrayList<AuthorityBean> authorityBeans) {
                // Example: an empty list goes to the else branch, so the screen returns RESULT_OK
                // and closes instead of showing no rows.
                if (authorityBeans != null && authorityBeans.size() != 0) {
                    mList.clear();
                    mList.addAll(authorityBeans);
                    adapter.notifyDataSetChanged();
                    LogUtils.d("AuthorityBean = " + JSON.toJSONString(authorityBeans));
                } else {
                    // Nothing left to unbind: report success and close
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // Only the two failure strings are logged. mList and the visible rows are left
                // unchanged.
                LogUtils.d("AuthorityBean = " + s + "----" + s1);
            }
        });
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(UnBindGoogleAlexaActivity.class));
        // The caller's onActivityResult has to check request code 10000 to see the RESULT_OK set
        // when nothing is left.
        activity.startActivityForResult(intent, 10000);
    }
}
