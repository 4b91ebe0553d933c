/*
 * Shows a user's cleaning statistics: a rank badge with a one-shot GIF, lifetime totals, and a
 * week-by-week breakdown that the previous and next arrows page through. setCleanRecordData stores
 * the list of weeks, and notifyDataSetChanged redraws everything for the week at mCurrIndex. That
 * includes progress bars, animated numbers, a mode-share bar and a line chart that borrows one
 * point from each neighbouring week. setTranKing picks the level text and image ids, and the first
 * resetScroll call then plays that level's GIF before onResume swaps in the static image.
 * Scrolling recomputes the status bar style from where the level icon sits under the title.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.activity.F20ShareActivity;
import com.ps.lib.hand.cleaner.f20.bean.CleanRecordBean;
import com.ps.lib.hand.cleaner.f20.bean.CleanRecordWeekBean;
import com.ps.lib.hand.cleaner.f20.bean.ClickProgressViewBean;
import com.ps.lib.hand.cleaner.f20.bean.LineChartViewBean;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;
import com.ps.lib.hand.cleaner.f20.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import skin.support.utils.ResourcesUtil;

/**
 * Handles clicks only for the share button; the week arrows get their own lambdas in the
 * constructor.
 */
public class CleanRecordView extends LinearLayout implements View.OnClickListener {

    private MainTitleView mMain_title_ll_1;
    private View mRl_level;
    private ImageView mIv_level;
    private F20ScrollView mScroll_view;
    private LineChartView mView_line_chart;
    private TextView mTv_level_tip;
    private TextView mTv_level;
    private TextView mTv_clean_total_time;
    private TextView mTv_clean_total_count;

    private TextView mTv_week_section;
    private View mIv_previous;
    private View mIv_next;
    private CleanRecordProgressView mClean_record_progress_view_1;
    private CleanRecordProgressView mClean_record_progress_view_2;
    private AnimationTextView mTv_average_duration;
    private AnimationTextView mTv_average_count;

    private AnimationTextView mTv_smart_proportion;
    private AnimationTextView mTv_strong_proportion;
    private AnimationTextView mTv_sterilization_proportion;
    private AnimationTextView mTv_water_absorb_proportion;
    private ClickProgressView mClick_progress_view;

    //数据
    private List<CleanRecordWeekBean> mRecordWeekBeans;
    private TranKingBean mTranKingBean;
    /**
     * Index into mRecordWeekBeans of the week on screen. It starts at 3, so the first list given
     * to setCleanRecordData must hold at least four weeks. It is not reset when a new list
     * arrives.
     */
    private int mCurrIndex = 3;

    /**
     * Drawable pair for the current level: the first is played as a GIF, the "_sel" one is the
     * still image shown afterwards. Both stay at the level 0 pair until setTranKing picks a higher
     * level.
     */
    private int mTranKingImgId = R.drawable.icon_clean_level_0;
    private int mTranKingImgId_sel = R.drawable.icon_clean_level_0_sel;


    /**
     * Set true 1500 ms after the level GIF is ready; until then onResume leaves the image alone.
     */
    private boolean mIsGifFinish;

    public CleanRecordView(Context context) {
        this(context, null);
    }

    public CleanRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_clean_record, this);
        mMain_title_ll_1 = findViewById(R.id.main_title_ll_1);
        mMain_title_ll_1.setLightStatusBar(false);
        mRl_level = findViewById(R.id.rl_level);

        mIv_level = findViewById(R.id.iv_level);
        mScroll_view = findViewById(R.id.scroll_view);
        mView_line_chart = findViewById(R.id.view_line_chart);

        mTv_level_tip = findViewById(R.id.tv_level_tip);
        mTv_level = findViewById(R.id.tv_level);

        // Every scroll step re-checks whether the level icon has moved under the title bar.
        mScroll_view.setOnScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            initStatusBarColor();
        });


        mTv_clean_total_time = findViewById(R.id.tv_clean_total_time);
        mTv_clean_total_count = findViewById(R.id.tv_clean_total_count);

        mTv_week_section = findViewById(R.id.tv_week_section);
        mIv_previous = findViewById(R.id.iv_previous);
        mIv_next = findViewById(R.id.iv_next);
        mClean_record_progress_view_1 = findViewById(R.id.clean_record_progress_view_1);
        mClean_record_progress_view_2 = findViewById(R.id.clean_record_progress_view_2);
        mTv_average_duration = findViewById(R.id.tv_average_duration);
        mTv_average_count = findViewById(R.id.tv_average_count);

        mTv_smart_proportion = findViewById(R.id.tv_smart_proportion);
        mTv_strong_proportion = findViewById(R.id.tv_strong_proportion);
        mTv_sterilization_proportion = findViewById(R.id.tv_sterilization_proportion);
        mTv_water_absorb_proportion = findViewById(R.id.tv_water_absorb_proportion);

        mClick_progress_view = findViewById(R.id.click_progress_view);

        findViewById(R.id.tv_share_button).setOnClickListener(this);

        // Clamped at 0, so on the first week a tap changes nothing and skips the redraw.
        mIv_previous.setOnClickListener(v -> {
            if (mRecordWeekBeans == null || mRecordWeekBeans.isEmpty()) {
                return;
            }
            int currIndex = Math.max(0, mCurrIndex - 1);
            if (mCurrIndex != currIndex) {
                mCurrIndex = currIndex;
                notifyDataSetChanged();
            }
        });
        mIv_next.setOnClickListener(v -> {
            if (mRecordWeekBeans == null || mRecordWeekBeans.isEmpty()) {
                return;
            }
            // Clamped at the last index, mirroring the previous arrow.
            int currIndex = Math.min(mRecordWeekBeans.size() - 1, mCurrIndex + 1);
            if (mCurrIndex != currIndex) {
                mCurrIndex = currIndex;
                notifyDataSetChanged();
            }
        });
    }

    //重置数据
    private void notifyDataSetChanged() {
        CleanRecordWeekBean weekBean = mRecordWeekBeans.get(mCurrIndex);
        // The header reads start date, a dash, then end date, both as yyyy/MM/dd taken from the
        // week's millisecond bounds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String startTime = simpleDateFormat.format(new Date(weekBean.getStartTime()));
        String endTime = simpleDateFormat.format(new Date(weekBean.getEndTime()));
        mTv_week_section.setText(startTime.concat("-" + endTime));


        mClean_record_progress_view_1.stopAnimationLoad();
        mClean_record_progress_view_2.stopAnimationLoad();
        mClean_record_progress_view_1.setProgress(weekBean.getHeavyPollutionProportion());
        mClean_record_progress_view_2.setProgress(weekBean.getLightPollutionProportion());

        // The cast drops any fraction, e.g. an average of 12.7 is shown as 12.
        mTv_average_duration.setProgress((int) weekBean.getAverageDuration());
        mTv_average_count.setProgress(weekBean.getAverageCount());
        mTv_smart_proportion.setProgress(weekBean.getSmartProportion());
        mTv_strong_proportion.setProgress(weekBean.getStrongProportion());
        mTv_sterilization_proportion.setProgress(weekBean.getSterilizationProportion());
        mTv_water_absorb_proportion.setProgress(weekBean.getWaterAbsorbProportion());

        //设置进度
        List<ClickProgressViewBean> clickProgressViewBeanList = new ArrayList<>();

        ClickProgressViewBean clickProgressViewBean1 = new ClickProgressViewBean();
        clickProgressViewBean1.setName(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_14));
        clickProgressViewBean1.setColor(getResources().getColor(R.color.lib_hand_f20_clean_record_progress_smart_clean));
        clickProgressViewBean1.setProportion(weekBean.getSmartProportion());
        clickProgressViewBeanList.add(clickProgressViewBean1);

        ClickProgressViewBean clickProgressViewBean2 = new ClickProgressViewBean();
        clickProgressViewBean2.setName(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_15));
        clickProgressViewBean2.setColor(getResources().getColor(R.color.lib_hand_f20_clean_record_progress_strong_clean));
        clickProgressViewBean2.setProportion(weekBean.getStrongProportion());
        clickProgressViewBeanList.add(clickProgressViewBean2);

        ClickProgressViewBean clickProgressViewBean3 = new ClickProgressViewBean();
        clickProgressViewBean3.setName(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_16));
        clickProgressViewBean3.setColor(getResources().getColor(R.color.lib_hand_f20_clean_record_progress_sterilization_clean));
        clickProgressViewBean3.setProportion(weekBean.getSterilizationProportion());
        clickProgressViewBeanList.add(clickProgressViewBean3);

        ClickProgressViewBean clickProgressViewBean4 = new ClickProgressViewBean();
        clickProgressViewBean4.setName(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_17));
        clickProgressViewBean4.setColor(getResources().getColor(R.color.lib_hand_f20_clean_record_progress_water_absorb_clean));
        clickProgressViewBean4.setProportion(weekBean.getWaterAbsorbProportion());
        clickProgressViewBeanList.add(clickProgressViewBean4);

        mClick_progress_view.setList(clickProgressViewBeanList);


        //是否显示无数据Tip
        boolean isIdle = true;
        for (CleanRecordWeekBean recordWeekBean : mRecordWeekBeans) {
            if (recordWeekBean.getTotalCleanCount() > 0) {
                isIdle = false;
                break;
            }
        }
        mIv_previous.setClickable(!isIdle);
        mIv_next.setClickable(!isIdle);
        mView_line_chart.showEmptyTip(isIdle);
        if (isIdle) {
            mIv_previous.setAlpha(0.3f);
            mIv_next.setAlpha(0.3f);
        } else {
            // With data, both arrows stay clickable even at the ends; at index 0 or the last index
            // the arrow is only dimmed to 0.3, and its click is a no-op through the clamping.
            mIv_previous.setClickable(true);
            mIv_next.setClickable(true);
            mIv_previous.setAlpha(mCurrIndex == 0 ? 0.3f : 1);
            mIv_next.setAlpha(mCurrIndex == (mRecordWeekBeans.size() - 1) ? 0.3f : 1);
        }


        //折线图数据
        List<LineChartViewBean> lineChartViewBeans = new ArrayList<>();
        List<CleanRecordBean> recordBeans = weekBean.getRecordBeans();
        long lastTimeMillis = 0;
        for (CleanRecordBean recordBean : recordBeans) {
            LineChartViewBean lineChartViewBean = new LineChartViewBean();
            lineChartViewBean.setEmpty(recordBean.isNull());
            lineChartViewBean.setCount(recordBean.getCleanTime());
            lineChartViewBean.setDate(recordBean.getDate());
            lastTimeMillis = recordBean.getDate();
            lineChartViewBeans.add(lineChartViewBean);
        }
        // Pads a short week with empty days after the last record. E.g. five records give num = 2,
        // adding days at lastTimeMillis + 86,400,000 and + 172,800,000 ms. The product is int
        // math; for i up to 7 it peaks at 604,800,000, which fits. With no records lastTimeMillis
        // stays 0, so padding starts one day after the epoch.
        int num = 7 - lineChartViewBeans.size();
        for (int i = 1; i <= num; i++) {
            LineChartViewBean lineChartViewBean = new LineChartViewBean();
            lineChartViewBean.setEmpty(true);
            lineChartViewBean.setDate(lastTimeMillis + (1000 * 60 * 60 * 24 * i));
            lineChartViewBeans.add(lineChartViewBean);
        }

        //上一周的数据
        int prevWeek = mCurrIndex - 1;
        LineChartViewBean lineChartViewBean = new LineChartViewBean();
        if (prevWeek >= 0) {
            CleanRecordWeekBean recordWeekBean = mRecordWeekBeans.get(prevWeek);
            List<CleanRecordBean> prevrecordBeans = recordWeekBean.getRecordBeans();
            CleanRecordBean cleanRecordBean = prevrecordBeans.get(prevrecordBeans.size() - 1);
            lineChartViewBean.setEmpty(cleanRecordBean.isNull());
            lineChartViewBean.setCount(cleanRecordBean.getCleanTime());
        } else {
            lineChartViewBean.setEmpty(true);
        }
        lineChartViewBeans.add(0, lineChartViewBean);


        //下一周的数据

        int nextWeek = mCurrIndex + 1;
        lineChartViewBean = new LineChartViewBean();
        if (nextWeek < mRecordWeekBeans.size()) {
            CleanRecordWeekBean recordWeekBean = mRecordWeekBeans.get(nextWeek);
            List<CleanRecordBean> nextrecordBeans = recordWeekBean.getRecordBeans();
            CleanRecordBean cleanRecordBean = nextrecordBeans.get(0);
            lineChartViewBean.setEmpty(cleanRecordBean.isNull());
            lineChartViewBean.setCount(cleanRecordBean.getCleanTime());
        } else {
            lineChartViewBean.setEmpty(true);
        }
        lineChartViewBeans.add(lineChartViewBean);

        mView_line_chart.setLineChartViewBean(lineChartViewBeans);
    }


    //初始化
    private void initStatusBarColor() {
        // When the view is not shown, the else branch always asks for a light status bar.
        if (isShown()) {
            int[] ints = new int[2];
            mIv_level.getLocationInWindow(ints);  //获取在当前窗口内的绝对坐标
            Log.d("ljlfjsdf", "aar:" + ints[1]);

            // The icon's top y in the window is compared with the title height. Once the icon has
            // scrolled above the title's bottom edge, both the title and the activity's status bar
            // switch to light.
            if (ints[1] < mMain_title_ll_1.getHeight()) {
                mMain_title_ll_1.setLightStatusBar(true);
                StatusBarUtil.setLightStatusBar(ActivityManager.getInstance().currentActivity(), true);
            } else {
                mMain_title_ll_1.setLightStatusBar(false);
                StatusBarUtil.setLightStatusBar(ActivityManager.getInstance().currentActivity(), false);
            }
        } else {
            mMain_title_ll_1.setLightStatusBar(true);
            StatusBarUtil.setLightStatusBar(ActivityManager.getInstance().currentActivity(), true);
        }
    }

    //恢复Resume
    private boolean mIsFirst = true;

    /**
     * Swaps in the still level image, but only after the first resetScroll has run and its GIF has
     * been flagged finished. At level 0 no GIF loads, so this never fires and the image set in
     * setTranKing stays.
     */
    public void onResume() {
        if (!mIsFirst && mIsGifFinish) {
            mIv_level.setImageResource(mTranKingImgId_sel);
        }
    }

    //重置Scroll
    public void resetScroll() {
        // The first call plays the level GIF; later calls only restore the still image through
        // onResume. Every call then scrolls to the top and recomputes the status bar.
        if (mIsFirst) {
            mIsFirst = false;
            // A null mTranKingBean counts as percent 0, i.e. level 0, so no GIF. Since mIsFirst is
            // already cleared, the GIF will not play later either; setTranKing has to come before
            // the first resetScroll.
            if (getTranKingLevel(mTranKingBean != null ? mTranKingBean.getCleanRankPercent() : 0) != 0) {
                int imgId = ResourcesUtil.getDrawableId(mTranKingImgId);
                Glide.with(this)
                        .asGif()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(imgId)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide. mIsGifFinish
                                // stays false, so onResume never swaps in the still image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // A loop count of 1 plays the GIF once. The fixed 1500 ms delay
                                // then marks it finished and calls onResume to swap in the still
                                // image; the delay is not derived from the GIF's length. Returning
                                // false lets Glide put the drawable into mIv_level.
                                resource.setLoopCount(1);
                                postDelayed(() -> {
                                    mIsGifFinish = true;
                                    onResume();
                                }, 1500);
                                return false;
                            }
                        })
                        .into(mIv_level);
            }
        } else {
            onResume();
        }
        mScroll_view.scrollTo(0, 0);
        initStatusBarColor();
    }


    //设置数据
    public void setCleanRecordData(List<CleanRecordWeekBean> recordWeekBeans) {
        // Keeps the caller's list reference and redraws at the current mCurrIndex straight away.
        mRecordWeekBeans = recordWeekBeans;
        notifyDataSetChanged();
    }

    public void setTotalCleanTime(long totalCleanTime) {
        // The number goes into the string resource's format argument as text.
        mTv_clean_total_time.setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_00_37), String.valueOf(totalCleanTime)));
    }

    public void setTotalCleanCount(int totalCleanCount) {
        mTv_clean_total_count.setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_11), String.valueOf(totalCleanCount)));
    }

    public void setTranKing(TranKingBean tranKingBean) {
        mTranKingBean = tranKingBean;
        double cleanRankPercent = tranKingBean.getCleanRankPercent();
        // Only level 0 sets the image here. Levels 1–3 just record the drawable pair, which
        // resetScroll plays and onResume later shows still.
        switch (getTranKingLevel(cleanRankPercent)) {
            case 0:
                mTv_level.setText(R.string.lib_hand_cleaner_t2_a_01_28);
                mTv_level_tip.setText(R.string.lib_hand_cleaner_t2_a_01_29);

                mTranKingImgId = R.drawable.icon_clean_level_0;
                mTranKingImgId_sel = R.drawable.icon_clean_level_0_sel;
                mIv_level.setImageResource(mTranKingImgId_sel);
                break;
            case 1:
                mTv_level.setText(R.string.lib_hand_cleaner_t2_a_01_01);
                // The percent is appended with "%", e.g. 45.5 becomes "45.5%" in the tip.
                mTv_level_tip.setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_02), mTranKingBean.getCleanRankPercent() + "%"));

                mTranKingImgId = R.drawable.icon_clean_level_1;
                mTranKingImgId_sel = R.drawable.icon_clean_level_1_sel;
                break;
            case 2:
                mTv_level.setText(R.string.lib_hand_cleaner_t2_a_01_24);
                mTv_level_tip.setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_25), mTranKingBean.getCleanRankPercent() + "%"));

                mTranKingImgId = R.drawable.icon_clean_level_2;
                mTranKingImgId_sel = R.drawable.icon_clean_level_2_sel;
                break;
            case 3:
                mTv_level.setText(R.string.lib_hand_cleaner_t2_a_01_26);
                mTv_level_tip.setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_27), mTranKingBean.getCleanRankPercent() + "%"));

                mTranKingImgId = R.drawable.icon_clean_level_3;
                mTranKingImgId_sel = R.drawable.icon_clean_level_3_sel;
                break;
        }
    }

    //获取排名
    private int getTranKingLevel(double cleanRankPercent) {
        // Bands: below 0.01 gives 0, 0.01 up to 33.33 gives 1, 33.33 up to 66.66 gives 2, and
        // 66.66 or more gives 3. E.g. 50.0 gives 2. NaN fails every test and stays 0.
        int level = 0;
        if (cleanRankPercent < 0.01) {
            Log.d("dsfsfsdfas", "未上榜");
        } else if (cleanRankPercent >= 0.01 && cleanRankPercent < 33.33) {
            Log.d("dsfsfsdfas", "清洁达人");
            level = 1;
        } else if (cleanRankPercent >= 33.33 && cleanRankPercent < 66.66) {
            Log.d("dsfsfsdfas", "清洁专家");
            level = 2;
        } else if (cleanRankPercent >= 66.66) {
            Log.d("dsfsfsdfas", "清洁大师");
            level = 3;
        }
        return level;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are dropped before any handling.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.tv_share_button) {
            F20ShareActivity.skip(getContext());
        }
    }
}
