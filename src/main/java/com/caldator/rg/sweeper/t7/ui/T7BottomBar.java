/*
 * Concrete bottom bar for the T7 main screen, with four action buttons (charge, smart clean, edge,
 * spot) and a collapse toggle. A tap shows a rotating loading icon, sends the command through
 * T7MainActivity, disables all four buttons and schedules mRunnable five seconds later. A device
 * state arriving through setEquipmentState cancels that timer and redraws through setCleanState,
 * which first resets every button. The collapsed flag is kept in isHideBottomBar and saved under
 * SWEEPER_T7_OPEN, so the bar opens in the state the user left it.
 */
package com.caldator.rg.sweeper.t7.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.activity.T7MainActivity;

public class T7BottomBar extends BaseMainBottomBar implements View.OnClickListener {

    private View rel;
    private ImageView decline;
    private View chargeRel;
    private ImageView chargeImage;
    private TextView chargeText;
    private View smartRel;
    private ImageView smartImage;
    private TextView smartText;
    private View bar;
    private ImageView edge;
    public ImageView spot;
    private boolean isHideBottomBar;//底部栏是否隐藏

    /**
     * Runs 200 ms after a collapse starts, so the hide animation on rel can play before bar is
     * removed from the layout.
     */
    private final Runnable hideBarRunnable = () -> {
        decline.setImageResource(R.drawable.lib_rg_sweeper_00077);
        bar.setVisibility(GONE);
    };

    public T7BottomBar(Context context) {
        super(context);
    }

    public T7BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_t7_bottom_bar;
    }

    @Override
    protected void initView() {
        rel = findViewById(R.id.bottom_rel);
        decline = findViewById(R.id.bottom_decline);
        chargeRel = findViewById(R.id.bottom_charge_rel);
        chargeImage = findViewById(R.id.bottom_charge_image);
        chargeText = findViewById(R.id.bottom_charge_text);
        smartRel = findViewById(R.id.bottom_smart_rel);
        smartImage = findViewById(R.id.bottom_smart_image);
        smartText = findViewById(R.id.bottom_smart_text);
        bar = findViewById(R.id.bottom_bar);
        edge = findViewById(R.id.bottom_edge);
        spot = findViewById(R.id.bottom_spot);
        decline.setOnClickListener(this);
        chargeRel.setOnClickListener(this);
        smartRel.setOnClickListener(this);
        edge.setOnClickListener(this);
        spot.setOnClickListener(this);
        setOpenBottomBar(true);
    }

    @Override
    public void setOpenBottomBar(boolean isOpen) {
        if (isOpen) {
            // SPStaticUtils.getBoolean returns false when the key was never written, so on first
            // use the bar starts expanded.
            isHideBottomBar = SPStaticUtils.getBoolean(SWEEPER_T7_OPEN);
            bar.setVisibility(isHideBottomBar ? GONE : VISIBLE);
            decline.setImageResource(isHideBottomBar ? R.drawable.lib_rg_sweeper_00077 : R.drawable.lib_rg_sweeper_00076);
        } else {
            // Forces the bar visible without changing isHideBottomBar or the saved preference.
            bar.setVisibility(VISIBLE);
            decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
        }
    }

    @Override
    protected void setCleanState() {
        // Everything returns to defaults first, so only the matching state branch below changes
        // anything. An unrecognised state leaves all buttons in their default look and enabled.
        setDefaultResource();
        if ("smart_clean".equals(equipmentState)) {
            smartImage.setImageResource(R.drawable.svg_t7_smart_stop);
            smartRel.setBackgroundResource(R.drawable.shape_d7_auto_pause_bg);
        } else if ("wall_clean".equals(equipmentState)) {
            edge.setImageResource(R.drawable.svg_t7_cleaning_stop);
        } else if ("spot_clean".equals(equipmentState)) {
            spot.setImageResource(R.drawable.svg_t7_cleaning_stop);
        } else if ("goto_charge".equals(equipmentState)) {
            chargeImage.setImageResource(R.drawable.svg_t7_charge_stop);
            chargeText.setText(R.string.lib_rg_sweeper_t0_a_01_53);
        } else if ("charging".equals(equipmentState)) {
            chargeImage.setImageResource(R.drawable.svg_t7_charge_default);
            chargeText.setText(R.string.lib_rg_sweeper_t0_a_02_05);
            // While charging or fully charged, the charge button is disabled and dimmed to half
            // opacity. The next setDefaultResource call restores full opacity and enables it
            // again.
            chargeRel.setEnabled(false);
            chargeRel.setAlpha(0.5f);
        } else if ("charge_done".equals(equipmentState)) {
            chargeImage.setImageResource(R.drawable.svg_t7_charge_default);
            chargeText.setText(R.string.lib_rg_sweeper_t0_a_00_61);
            chargeRel.setEnabled(false);
            chargeRel.setAlpha(0.5f);
        }
    }

    @Override
    protected void onTopMove() {
        if (isHideBottomBar) {
            isHideBottomBar = false;
            SPStaticUtils.put(SWEEPER_T7_OPEN, isHideBottomBar);
            // Removing a pending hideBarRunnable keeps a reopen within 200 ms of a collapse from
            // being followed by a late GONE.
            mHandler.removeCallbacks(hideBarRunnable);
            decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
            bar.setVisibility(VISIBLE);
            rel.startAnimation(activity.mShowAction);
        }
    }

    @Override
    protected void onBottomMove() {
        // A swipe acts only when it changes the collapsed state, so repeated downward swipes do
        // not replay the animation.
        if (!isHideBottomBar) {
            isHideBottomBar = true;
            SPStaticUtils.put(SWEEPER_T7_OPEN, isHideBottomBar);
            rel.startAnimation(activity.mHiddenAction);
            mHandler.postDelayed(hideBarRunnable, 200);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Action taps cast the activity to T7MainActivity, so the bar must sit in that activity or
        // the cast throws ClassCastException. circleAnim and the show and hide animations come
        // from the activity.
        if (id == R.id.bottom_charge_rel) {
            chargeImage.setImageResource(R.drawable.png_rg_t7_charge_loading);
            chargeImage.startAnimation(activity.circleAnim);
            ((T7MainActivity) activity).sendChargeOrder();
        } else if (id == R.id.bottom_smart_rel) {
            smartImage.setImageResource(R.drawable.pnt_rg_t7_rg_smart_loading);
            smartImage.startAnimation(activity.circleAnim);
            ((T7MainActivity) activity).sendSmartOrder();
        } else if (id == R.id.bottom_edge) {
            edge.setImageResource(R.drawable.pnt_rg_t7_rg_cleaning_loading);
            edge.startAnimation(activity.circleAnim);
            ((T7MainActivity) activity).sendWallOrder();
        } else if (id == R.id.bottom_spot) {
            spot.setImageResource(R.drawable.pnt_rg_t7_rg_cleaning_loading);
            spot.startAnimation(activity.circleAnim);
            ((T7MainActivity) activity).sendSpiralOrder();
        } else if (id == R.id.bottom_decline) {
            // Mirrors the swipe handlers. Collapsing saves true, animates rel out and hides bar
            // 200 ms later. Expanding saves false, cancels that pending hide and shows bar at
            // once.
            if (!isHideBottomBar) {
                isHideBottomBar = true;
                SPStaticUtils.put(SWEEPER_T7_OPEN, isHideBottomBar);
                rel.startAnimation(activity.mHiddenAction);
                mHandler.postDelayed(hideBarRunnable, 200);
            } else {
                isHideBottomBar = false;
                SPStaticUtils.put(SWEEPER_T7_OPEN, isHideBottomBar);
                mHandler.removeCallbacks(hideBarRunnable);
                decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
                bar.setVisibility(VISIBLE);
                rel.startAnimation(activity.mShowAction);
            }
        }

        // Example: tapping edge at time 0 disables all four buttons. If "wall_clean" arrives at 2
        // s, setEquipmentState cancels mRunnable and shows the edge stop icon. Otherwise, at 5 s
        // mRunnable calls setCleanState, which re-enables the buttons and redraws from the last
        // reported equipmentState.
        if (id != R.id.bottom_decline) {
            chargeRel.setEnabled(false);
            smartRel.setEnabled(false);
            edge.setEnabled(false);
            spot.setEnabled(false);
            mHandler.postDelayed(mRunnable, 5000);
        }
    }

    /**
     * Puts all four buttons back to their idle icons, texts, background, full opacity and enabled
     * state, and stops their loading animations. setCleanState calls this first on every redraw.
     */
    public void setDefaultResource() {
        chargeImage.setImageResource(R.drawable.svg_t7_charge_default);
        smartImage.setImageResource(R.drawable.svg_t7_smart_default);
        edge.setImageResource(R.drawable.svg_t7_edge_default);
        spot.setImageResource(R.drawable.svg_t7_spot_default);
        smartRel.setBackgroundResource(R.drawable.shape_d7_auto_bg);
        chargeRel.setAlpha(1.0f);
        chargeText.setText(R.string.lib_rg_sweeper_t0_a_01_52);
        smartText.setText(R.string.lib_rg_sweeper_t0_a_01_54);
        chargeRel.setEnabled(true);
        smartRel.setEnabled(true);
        edge.setEnabled(true);
        spot.setEnabled(true);
        chargeImage.clearAnimation();
        smartImage.clearAnimation();
        edge.clearAnimation();
        spot.clearAnimation();
    }

    /**
     * Resets only the spot button and leaves the other three unchanged.
     */
    public void setSpotDefault() {
        spot.setImageResource(R.drawable.svg_t7_spot_default);
        spot.setEnabled(true);
        spot.clearAnimation();
    }
}
