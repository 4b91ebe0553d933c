/*
 * Bottom toolbar with mode buttons for charging, smart, single, edge, spot and mop cleaning, plus
 * a toggle that collapses or expands the bar. A tap on a mode button swaps its image, spins it
 * with circleAnim, sends command "25" with the matching BottomBarBean mode value through the
 * activity, and then locks the buttons. setCleanState resets every button and then highlights the
 * one that matches equipmentState. The collapsed flag is saved under the preference key
 * "sweeper_830_open" on every change and read back in initView. The swipe callbacks and the toggle
 * button share the same hide and show steps.
 */
package com.caldator.rg.sweeper.sweeper830.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.BaseMainBottomBar;
import com.caldator.rg.sweeper.base.util.RgUtils;
import com.caldator.rg.sweeper.sweeper830.bean.BottomBarBean;

public class Main830BottomBar extends BaseMainBottomBar implements View.OnClickListener {


    public Main830BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Main830BottomBar(Context context) {
        super(context);
    }

    private View chargeRel;
    private View smartRel;
    private ImageView chargeImage;
    private ImageView smartImage;
    private TextView chargeText;
    private TextView smartText;
    private ImageView single;
    private ImageView edge;
    private ImageView spot;
    private ImageView mop;
    private View rel;
    private ImageView decline;
    private View bar;
    private View singleRel;
    /**
     * True means the bar is collapsed; this is the flag stored under "sweeper_830_open".
     */
    private boolean isHideBottomBar;

    /**
     * Posted 200 ms after the hide animation starts, so the animation plays before the bar is
     * removed. The show paths cancel it, so a quick re-open is not undone.
     */
    private final Runnable hideBarRunnable = () -> {
        decline.setImageResource(R.drawable.lib_rg_sweeper_00077);
        bar.setVisibility(GONE);
    };

    @Override
    protected int getLayout() {
        return R.layout.layout_830_bottom_bar;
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
        singleRel = findViewById(R.id.bottom_single_rel);
        single = findViewById(R.id.bottom_single);
        edge = findViewById(R.id.bottom_edge);
        spot = findViewById(R.id.bottom_spot);
        mop = findViewById(R.id.bottom_mop);

        decline.setOnClickListener(this);
        chargeRel.setOnClickListener(this);
        smartRel.setOnClickListener(this);
        single.setOnClickListener(this);
        edge.setOnClickListener(this);
        spot.setOnClickListener(this);
        mop.setOnClickListener(this);
        if (RgUtils.isSweeper830T4()) {
            singleRel.setVisibility(VISIBLE);
        } else {
            singleRel.setVisibility(GONE);
        }
        // SPStaticUtils.getBoolean returns false when the key has never been written, so the bar
        // starts expanded. A restored state is applied directly, without animation.
        isHideBottomBar = SPStaticUtils.getBoolean("sweeper_830_open");
        bar.setVisibility(isHideBottomBar ? GONE : VISIBLE);
        decline.setImageResource(isHideBottomBar ? R.drawable.lib_rg_sweeper_00077 : R.drawable.lib_rg_sweeper_00076);
    }

    @Override
    protected void setCleanState() {
        // Resetting first leaves at most one button highlighted and undoes the disabling and
        // dimming applied for state "5".
        setDefaultResource();
        // The literal calls equals, so a null state causes no exception; a null or unknown state
        // keeps only the defaults. For example, "4" swaps the charge image and label, while "5"
        // also disables and dims the charge button.
        if ("1".equals(equipmentState)) {
            smartImage.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else if ("2".equals(equipmentState)) {
            mop.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else if ("3".equals(equipmentState)) {
            edge.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else if ("4".equals(equipmentState)) {
            chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00005);
            chargeText.setText(R.string.lib_rg_sweeper_t0_a_01_53);
        } else if ("5".equals(equipmentState)) {
            chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00006);
            chargeText.setText(R.string.lib_rg_sweeper_t0_a_02_05);
            chargeRel.setEnabled(false);
            chargeImage.setAlpha(0.5f);
        } else if ("6".equals(equipmentState)) {
            spot.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else if ("7".equals(equipmentState)) {

        } else if ("8".equals(equipmentState)) {
            single.setImageResource(R.drawable.lib_rg_sweeper_00009);
        }
    }

    @Override
    protected void onTopMove() {
        // The guard makes repeated swipes in the same direction no-ops, so the preference write
        // and the animation run only on a real change.
        if (isHideBottomBar) {
            isHideBottomBar = false;
            SPStaticUtils.put("sweeper_830_open",isHideBottomBar);
            // Cancelling the pending hide stops a show that comes within 200 ms of a hide from
            // collapsing the bar again.
            mHandler.removeCallbacks(hideBarRunnable);
            decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
            bar.setVisibility(VISIBLE);
            rel.startAnimation(activity.mShowAction);
        }
    }

    @Override
    protected void onBottomMove() {
        if (!isHideBottomBar) {
            isHideBottomBar = true;
            SPStaticUtils.put("sweeper_830_open",isHideBottomBar);
            rel.startAnimation(activity.mHiddenAction);
            mHandler.postDelayed(hideBarRunnable, 200);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every mode button follows the same steps: a second image, a circleAnim spin, then
        // command "25" with the mode value. The spin runs until setDefaultResource clears it.
        if (id == R.id.bottom_charge_rel) {
            chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00081);
            chargeImage.startAnimation(activity.circleAnim);
            activity.sendCommand("25",BottomBarBean.TYPE_MODE_CHARGEGO);
        } else if (id == R.id.bottom_smart_rel) {
            smartImage.setImageResource(R.drawable.lib_rg_sweeper_00082);
            smartImage.startAnimation(activity.circleAnim);
            activity.sendCommand("25", BottomBarBean.TYPE_MODE_SMART);
        } else if (id == R.id.bottom_single) {
            single.setImageResource(R.drawable.lib_rg_sweeper_00082);
            single.startAnimation(activity.circleAnim);
            activity.sendCommand("25",BottomBarBean.TYPE_MODE_SINGLE);
        } else if (id == R.id.bottom_edge) {
            edge.setImageResource(R.drawable.lib_rg_sweeper_00082);
            edge.startAnimation(activity.circleAnim);
            activity.sendCommand("25",BottomBarBean.TYPE_MODE_WALLFOLLOW);
        } else if (id == R.id.bottom_spot) {
            spot.setImageResource(R.drawable.lib_rg_sweeper_00082);
            spot.startAnimation(activity.circleAnim);
            activity.sendCommand("25",BottomBarBean.TYPE_MODE_SPRIAL);
        } else if (id == R.id.bottom_mop) {
            // The mop command is sent only when sweepOrMop is "mop"; otherwise a toast is shown
            // and nothing is sent.
            if (BottomBarBean.TYPE_SWEEPORMOP_MOP.equals(sweepOrMop)) {
                mop.setImageResource(R.drawable.lib_rg_sweeper_00082);
                mop.startAnimation(activity.circleAnim);
                activity.sendCommand("25",BottomBarBean.TYPE_MODE_MOP);
            }else {
                ToastUtils.showShort(getContext().getString(R.string.lib_rg_sweeper_t0_a_00_15));
            }
        } else if (id == R.id.bottom_decline) {
            // The two branches repeat the steps of onBottomMove and onTopMove, so a change to one
            // path needs the same change in the others.
            if (!isHideBottomBar) {
                isHideBottomBar = true;
                SPStaticUtils.put("sweeper_830_open",isHideBottomBar);
                rel.startAnimation(activity.mHiddenAction);
                mHandler.postDelayed(hideBarRunnable, 200);
            } else {
                isHideBottomBar = false;
                SPStaticUtils.put("sweeper_830_open",isHideBottomBar);
                mHandler.removeCallbacks(hideBarRunnable);
                decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
                bar.setVisibility(VISIBLE);
                rel.startAnimation(activity.mShowAction);
            }
        }
        // Any button other than the collapse toggle locks all mode buttons, except a mop tap that
        // sent nothing. The posted runnable runs after 5 s, unless a new state arrives and
        // setDefaultResource re-enables the buttons first.
        if (id != R.id.bottom_decline
                && (id != R.id.bottom_mop || BottomBarBean.TYPE_SWEEPORMOP_MOP.equals(sweepOrMop))) {
            chargeRel.setEnabled(false);
            smartRel.setEnabled(false);
            single.setEnabled(false);
            edge.setEnabled(false);
            spot.setEnabled(false);
            mop.setEnabled(false);

            mHandler.postDelayed(mRunnable, 5000);
        }
    }
    /**
     * Restores the idle image, labels, full alpha and enabled state of every button and stops its
     * animation. The single button is reset as well, even when its row is hidden.
     */
    private void setDefaultResource() {
        chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00006);
        smartImage.setImageResource(R.drawable.lib_rg_sweeper_00008);
        single.setImageResource(R.drawable.lib_rg_sweeper_00083);
        edge.setImageResource(R.drawable.lib_rg_sweeper_00012);
        spot.setImageResource(R.drawable.lib_rg_sweeper_00014);
        mop.setImageResource(R.drawable.lib_rg_sweeper_00011);
        chargeImage.setAlpha(1f);
        chargeText.setText(R.string.lib_rg_sweeper_t0_a_01_52);
        smartText.setText(R.string.lib_rg_sweeper_t0_a_01_54);
        chargeRel.setEnabled(true);
        smartRel.setEnabled(true);
        edge.setEnabled(true);
        spot.setEnabled(true);
        mop.setEnabled(true);
        single.setEnabled(true);

        chargeImage.clearAnimation();
        smartImage.clearAnimation();
        edge.clearAnimation();
        spot.clearAnimation();
        mop.clearAnimation();
        single.clearAnimation();
    }

}
