/*
 * Screen listing the user's collected cleaning-record maps, with sorting, renaming, deleting and
 * applying a map to the device. A pull-to-refresh, started automatically on open, asks the
 * presenter for the list. The result arrives in onCleanRecordCollectList, which keeps it in
 * mSrcData, attaches cached map data and shows it in the current sort order. Applying a map
 * publishes an encoded transfer packet to the device's raw data point, and the device's reply
 * comes back as an EventBus message tagged 21025. mIsResultOk records whether the list may have
 * changed, and it is returned as this activity's result when the screen closes.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.adapter.A900CleanRecordCollectAdapter;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordMapCache;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.a900.model.A900CleanRecordCollectModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900CleanRecordCollectPresenter;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.view.A900CleanRecordCollectView;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class A900CleanRecordCollectActivity extends BaseMvpActivity<A900CleanRecordCollectModel, A900CleanRecordCollectView, A900CleanRecordCollectPresenter>
        implements A900CleanRecordCollectView,View.OnClickListener,A900CleanRecordCollectAdapter.onItemCallBack {
    /**
     * Chosen once per class load, somewhere in 10000 to 19999, and used by skip when starting this
     * screen for a result.
     */
    public static final int REQUEST_CODE = new Random().nextInt(10000) + 10000;
    private SwipeRecyclerView recyclerView;
    private LinearLayout d7_no_message;
    private A900CleanRecordCollectAdapter mAdapter;
    private BallPulseFooter ballpulsefooter;
    private RefreshLayout refreshLayout;
    private View mLl_info;
    private View mLl_set_sort;
    private View mLl_sort;
    private TextView mTv_sort_type;
    private View mRl_time;
    private View mRl_use_count;
    
    private TextView mTv_count;
    /**
     * Set once a delete, rename or returning child activity may have changed the list, so the
     * caller gets RESULT_OK and can refresh.
     */
    private boolean mIsResultOk;

    /**
     * Holds the list in server order, which is also time order, so switching back to time sort can
     * restore it without re-sorting.
     */
    private List<A900CleanRecordCollectBean>mSrcData=new ArrayList<>();
    /**
     * Lets map-apply replies arrive while paused without showing toasts over another screen.
     */
    private boolean mIsResume=false;

    @Override
    public A900CleanRecordCollectPresenter initPresenter() {
        return new A900CleanRecordCollectPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_clear_record_collect_a900;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v->returnData());
        findViewById(R.id.ll_guide).setOnClickListener(this);
        recyclerView=findViewById(R.id.tv_act_clear_record);
        d7_no_message=findViewById(R.id.d7_no_message);
        refreshLayout=findViewById(R.id.refreshLayout);
        // Paging is off and onLoadMore does nothing, so each refresh fetches the whole list.
        refreshLayout.setEnableLoadMore(false);
        ballpulsefooter=findViewById(R.id.ballpulsefooter);
        mTv_count = findViewById(R.id.tv_count);
        mLl_info = findViewById(R.id.ll_info);
        mLl_info.setVisibility(View.GONE);
        mLl_sort = findViewById(R.id.ll_sort);
        mLl_sort.setVisibility(View.GONE);
        mLl_set_sort = findViewById(R.id.ll_set_sort);
        mTv_sort_type =findViewById(R.id.tv_sort_type);
        mRl_time = findViewById(R.id.rl_time);
        // The selection state of this row is the sort mode: isTimeSort reads it, so time sort is
        // the default.
        mRl_time.setSelected(true);
        mRl_use_count = findViewById(R.id.rl_use_count);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        mAdapter=new A900CleanRecordCollectAdapter(this,new ArrayList<>());
        mAdapter.setOnItemCallBack(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        mRl_time.setOnClickListener(v->{
            setTimeSort(true);
        });
        mRl_use_count.setOnClickListener(v->{
            setTimeSort(false);
        });
        mLl_set_sort.setOnClickListener(v->{
            // Toggles the sort menu, and the button's selected state follows the menu's
            // visibility.
            boolean isShow = mLl_sort.isShown();
            mLl_sort.setVisibility(isShow?View.GONE:View.VISIBLE);
            v.setSelected(!isShow);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always requests creation time, newest first, so time sort needs no local
                // sorting.
                mPresenter.getCollect("create_time,desc");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

        // Starts the refresh animation, which fires onRefresh above and loads the list.
        autoRefresh();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }
    
    private void returnData(){
        // Both the back button and the system back key end here, so the result always reflects
        // mIsResultOk.
        setResult(mIsResultOk?RESULT_OK:RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume=false;
    }

    @Override
    public void onBackPressed() {
        returnData();
    }

    public static void skip(Activity activity){
        activity.startActivityForResult(new Intent(activity,ActivityReplaceManager.get(A900CleanRecordCollectActivity.class)),REQUEST_CODE);
    }

    public void showLoadingView(String text) {
        CommRawReceive.startPost(this,mHandler,text);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this,mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps within the debounce window of ClickUtils.
        if(ClickUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if(id==R.id.ll_guide){
            if (GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction())) {
                GuideLoadUtil.checkGuide(this, false, getGuideAction());
            } else {
                WebActivity.skip(this, "/h5/#/multiMapDescriptionPage");
            }
        }
    }

    private void setTimeSort(boolean isTime){
        // Moves the selection to the chosen row, updates the label, and closes the sort menu
        // before re-showing the list.
        mRl_time.setSelected(isTime);
        mRl_use_count.setSelected(!isTime);
        mTv_sort_type.setText(isTime?R.string.lib_lds_sweeper_t3_a_02_83:R.string.lib_lds_sweeper_t3_a_02_84);
        mLl_sort.setVisibility(View.GONE);
        mLl_set_sort.setSelected(false);
        if(isTime){
            sortTime(null);
        }else{
            sortUseCount(mSrcData);
        }
    }

    private boolean isTimeSort(){
        return mRl_time.isSelected();
    }

    private void sortTime(List<A900CleanRecordCollectBean>list){
        // Shows mSrcData in the order the server returned, which is creation time descending.
        mAdapter.setList(mSrcData);
        mAdapter.notifyDataSetChanged();
    }

    private void sortUseCount(List<A900CleanRecordCollectBean>list){
        // Copies into an array so mSrcData keeps server order. Arrays.sort on objects is stable,
        // so records with equal counts keep their time order. For example, counts 3, 5, 3 become
        // 5, 3, 3, with the two 3s in their original order.
        int size = list.size();
        A900CleanRecordCollectBean[]beans=new A900CleanRecordCollectBean[size];
        for (int i=0;i<size;i++){
            beans[i]=list.get(i);
        }
        Arrays.sort(beans,(a,b)->{
            if(a.getUseCount()>b.getUseCount()){
                return -1;
            }else if(a.getUseCount()==b.getUseCount()){
                return 0;
            }else{
                return 1;
            }
        });

        ArrayList<A900CleanRecordCollectBean> resultList = new ArrayList<>();
        resultList.addAll(Arrays.asList(beans));

        mAdapter.setList(resultList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCleanRecordCollectList(List<A900CleanRecordCollectBean> list) {
        // Cleared even for an empty result, so a later time sort cannot bring back stale records.
        mSrcData.clear();
        if (list.isEmpty()) {
            d7_no_message.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mLl_info.setVisibility(View.GONE);
        } else {
            mSrcData.addAll(list);
            d7_no_message.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mLl_info.setVisibility(View.VISIBLE);
        }

        // Attaches cached map details, keyed by each record's extend string, for use in useMap; a
        // record without a .txt file gets none.
        for (A900CleanRecordCollectBean cleanRecordCollectBean : list) {
            SweeperHistoryBean showSweeperHistoryBean = cleanRecordCollectBean.getShowSweeperHistoryBean();
            if (showSweeperHistoryBean == null) continue;
            String extend = showSweeperHistoryBean.getExtend();
            // 取出回传的地图信息
            cleanRecordCollectBean.mTyTransferData20004=A900CleanRecordMapCache.get(extend);
        }

        // The count shown is the size of the full result, not of what the current sort displays.
        mTv_count.setText(String.format(getString(R.string.lib_lds_sweeper_t3_a_02_82),list.size()));
        // Keeps whichever sort mode the user chose across refreshes.
        if(isTimeSort()){
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }else{
            sortUseCount(list);
        }

        refreshLayout.finishRefresh();
    }

    @Override
    public void onCleanRecordCollectFail(String tips) {
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(tips);

        d7_no_message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mLl_info.setVisibility(View.GONE);
    }

    @Override
    public void autoRefresh() {
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRemoveCollectFail(String tips) {
        ToastUtils.getDefaultMaker().show(tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage){
        // Only the reply to the map-apply packet (type 21025) is handled. The loading view is
        // closed even while paused, but toasts are shown only when this screen is in front.
        int tag = eventMessage.getTag();
        if(tag==21025){
            hideLoadingView();
            if(!mIsResume){
                return;
            }
            String modle = (String) eventMessage.getModle();
            Map<String,Object> map = JSON.parseObject(modle,Map.class);
            // Each code from 0 down to -6 shows its own message. Any other code, or a reply
            // without "code", shows nothing.
            if(map.containsKey("code")){
                int code = (Integer) map.get("code");
                switch (code){
                    case -6:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_61);
                        break;
                    case -5:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_60);
                        break;
                    case -4:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_59);
                        break;
                    case -3:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_58);
                        break;
                    case -2:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_57);
                        break;
                    case -1:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_56);
                        break;
                    case 0:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_55);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from an activity started here refreshes the list and marks it changed,
        // whatever the request code.
        if(resultCode==RESULT_OK){
            autoRefresh();
            mIsResultOk=true;
        }
    }

    @Override
    public void removeCollect(A900CleanRecordCollectBean bean) {
        DialogUtil.showDialogStyle2(this,false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // Marked changed as soon as the user confirms, before the removal result is known.
                mIsResultOk=true;
                mPresenter.removeCollect(bean.getId());
            }

            @Override
            public void cancel() {
            }
        },getResources().getString(R.string.lib_lds_sweeper_t3_a_02_86),
                getResources().getString(R.string.lib_lds_sweeper_t3_a_00_28),
                getResources().getString(R.string.lib_lds_sweeper_t3_a_00_29));
    }

    @Override
    public void useMap(A900CleanRecordCollectBean bean) {
        DialogUtil.showDialogStyle2(this,true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                SweeperHistoryBean sweeperHistoryBean = bean.getUseSweeperHistoryBean();
                if (sweeperHistoryBean == null) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_88);
                    return;
                }
                String file = sweeperHistoryBean.getFile();
                String bucket = sweeperHistoryBean.getBucket();
                String cloudFileUrl = mPresenter.getCloudFileUrl(bucket, file);
                String extend = sweeperHistoryBean.getExtend();
                // The map's checksum is taken from the last "_" segment of the extend string with
                // ".bkmap" removed. For example, "a_b_abc123.bkmap" gives "abc123".
                String[] split = extend.split("_");
                Map<String,Object> params=new HashMap<>();
                // 地图下载地址
                params.put("downUrl",cloudFileUrl);
                // 地图md5
                params.put("md5",split[split.length-1].replace(".bkmap",""));
                Map<String,Object> extern=new HashMap<>();
                // Area is sent only when cached map data was attached during loading. The rotation
                // is always sent as 0.
                if(bean.mTyTransferData20004!=null){
                    // 面积
                    extern.put("area",bean.mTyTransferData20004.getArea());
                }
                // 地图旋转角度
                extern.put("mapRotation",0);
                params.put("extern",extern);

                // The loading view is closed by the 21025 reply in onEventMainThread, or by a
                // publish error.
                showLoadingView(getString(R.string.lib_lds_sweeper_t3_a_00_76));
                // The same number, 21025, is the packet type sent here and the tag of the reply
                // handled in onEventMainThread.
                TyTransferDataBaseSendBean sendBean = mPresenter.createTyTransferDataBaseSendBean(21025, params);
                String rawBase64Data = A900Utlis.sendTransferData(sendBean);
                Map<String, Object> dps = new HashMap<>();
                // The encoded packet is published on the raw data point reported by the presenter.
                dps.put(mPresenter.getRawPort(), rawBase64Data);
                mPresenter.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        hideLoadingView();
                        ToastUtils.getDefaultMaker().show(error);
                    }

                    @Override
                    public void onSuccess() {
                        long collectId = bean.getId();
                        // The use count is reported only after the publish succeeds and only for a
                        // positive record id.
                        if(collectId>0){
                            mPresenter.reportCount(collectId);
                        }
                    }
                });
            }

            @Override
            public void cancel() {
            }
        },getResources().getString(R.string.lib_lds_sweeper_t3_a_00_42),
                getResources().getString(R.string.lib_lds_sweeper_t3_a_00_28),
                getResources().getString(R.string.lib_lds_sweeper_t3_a_00_29));
    }

    @Override
    public void rename(A900CleanRecordCollectBean bean,String title) {
        // Marked changed before the rename request completes, like removal.
        mIsResultOk=true;
        mPresenter.renameCollect(bean.getId(),title);
    }

    protected String getGuideAction() {
        return "cloud_map_manage";
    }

    @Override
    public void intDevice(DeviceBean data) {

    }
}
