/*
 * Lists the guides for this device. initView lays out the title bar and list adapter, then asks
 * GuideLoadUtil for the guides of CheckDevice.TAG with this activity as listener. onGuideList
 * strips every head page entry from the list and shows the rest in the adapter. It then fills the
 * title and two tip texts from a head page guide looked up separately. skip opens the screen from
 * any context, resolving the activity class through ActivityReplaceManager.
 */
package com.ps.lib_lds_sweeper.base.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.adapter.GuideListAdapter;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;
import com.ps.lib_lds_sweeper.base.model.OnGuideListener;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class GuideListActivity extends BaseActivity implements OnGuideListener {

    private TextView mTv_title;
    private SwipeRecyclerView recyclerView;
    private GuideListAdapter mGuideListAdapter;
    private TextView mTv_tip_1, mTv_tip_2;

    @Override
    public int onBindLayout() {
        return R.layout.activity_guide_list;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        mTv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.tv_act_clear_record);
        mTv_tip_1 = findViewById(R.id.tv_tip_1);
        mTv_tip_2 = findViewById(R.id.tv_tip_2);
        // Sets the title bar's top margin to the status bar height so the bar sits below the
        // status bar.
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.rl_title).getLayoutParams();
        lp.topMargin = statusBarHeight;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_act_clear_back_clear).setOnClickListener(v -> finish());
        mGuideListAdapter = new GuideListAdapter(this, getSupportFragmentManager(), getLifecycle(), null);
        recyclerView.setAdapter(mGuideListAdapter);
        // The request comes after the adapter is attached because onGuideList writes into
        // mGuideListAdapter and the header views.
        GuideLoadUtil.getInstance(this).getGuideByProductTag(CheckDevice.TAG, false, this);
    }
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(GuideListActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void onGuideList(List<GuideBean> list) {
        // The head page entry fills the header texts, not the list
        for (int i = 0; i < list.size(); i++) {
            GuideBean guideBean = list.get(i);
            boolean b = TextUtils.equals(guideBean.getDeviceSceneCode(), "head_page");
            if (b) {
                // Removing shifts the next entry into index i, so i is stepped back to check it
                // again. For example, in [a, head_page, head_page, b] the second head_page is not
                // skipped. The caller's list is changed in place.
                list.remove(guideBean);
                i--;
            }
        }
        mGuideListAdapter.setData(list);
        mGuideListAdapter.notifyDataSetChanged();
        // If no head page guide is found, the title and tip texts keep their layout defaults.
        GuideBean guideBean = GuideLoadUtil.getInstance(this).getGuideBean("head_page");
        if (guideBean != null) {
            mTv_title.setText(guideBean.getBootTemplateRes().getName());
            // The head page template must hold at least two steps: step 0 fills the first tip and
            // step 1 the second.
            List<GuideBean.BootTemplateResBean.StepListBean> stepList = guideBean.getBootTemplateRes().getStepList();
            String content = stepList.get(0).getContent();
            // Every % in the first step is replaced by the app name, so "Welcome to %" becomes
            // "Welcome to " followed by the name.
            if (content.contains("%")) {
                content = content.replace("%", PsApp.getAppName());
            }
            mTv_tip_1.setText(content);
            mTv_tip_2.setText(stepList.get(1).getContent());
        }
    }
}
