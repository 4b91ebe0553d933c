/*
 * Bottom control bar of the main device screen: it shows the charge, smart, edge, spot, mop and
 * remote buttons, mirrors the device's reported state in their icons and sends clean commands
 * through the host activity. It overrides hooks of BaseMainBottomBar and reads state kept there:
 * equipmentState, electricity, sweepOrMop, waterBoxType and mode, along with activity, mHandler
 * and mRunnable. The decline button or a swipe collapses or expands the bar. The collapsed state
 * is stored in preferences under "sweeper_850_open", so it survives a restart. A command tap
 * disables the command buttons, and setCleanState enables them again through setDefaultResource.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.BaseMainBottomBar;
import com.caldator.rg.sweeper.t8.activity.T8ControlModeActivity;
import com.caldator.rg.sweeper.t8.utils.T8Util;

@SuppressWarnings("All")

public class T8BottomBar extends BaseMainBottomBar implements View.OnClickListener {

    /**
     * Button row that is GONE while collapsed; rel is the container that is animated on collapse
     * and expand.
     */
    private View bar;

    private View rel;
    private ImageView decline;

    private View chargeRel;
    private ImageView chargeImage;
    private TextView chargeText;

    private View smartRel;
    private ImageView smartImage;
    private TextView smartText;

    private ImageView edge;
    private ImageView spot;
    private ImageView mop;
    private ImageView remote;

    //底部菜单栏隐藏标志
    private boolean isHideBottomBar;

    /**
     * Finishes a collapse 200 ms after the hide animation starts by swapping the decline arrow
     * icon and removing the button row from layout.
     */
    private final Runnable hideBarRunnable = () -> {
        decline.setImageResource(R.drawable.lib_rg_sweeper_00077);
        bar.setVisibility(View.GONE);
    };

    public T8BottomBar(Context context) {
        super(context);
    }

    public T8BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_t8_bottom_bar;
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
        mop = findViewById(R.id.bottom_mop);
        remote = findViewById(R.id.bottom_remote);


        // The mop entry is visible only when T8Util.isSupportWaterTank() returns true.
        findViewById(R.id.ll_mop).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        decline.setOnClickListener(this);
        chargeRel.setOnClickListener(this);
        smartRel.setOnClickListener(this);
        edge.setOnClickListener(this);
        spot.setOnClickListener(this);
        mop.setOnClickListener(this);
        remote.setOnClickListener(this);


        // Restores the last collapsed state and defaults to expanded when nothing is stored; true
        // in preferences means collapsed.
        isHideBottomBar = SPStaticUtils.getBoolean("sweeper_850_open", false);
        bar.setVisibility(!isHideBottomBar ? View.VISIBLE : View.GONE);
        decline.setImageResource(!isHideBottomBar
                ? R.drawable.lib_rg_sweeper_00076
                : R.drawable.lib_rg_sweeper_00077);
    }

    /**
     * Resets every button to idle and enabled, then highlights the one that matches
     * equipmentState: "1" smart, "2" mop, "3" edge, "6" spot, "4" and "5" the charge button. Any
     * other value, null included, leaves every button idle.
     */
    @Override
    protected void setCleanState() {
        setDefaultResource();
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
            // The text depends on electricity being exactly 100 or not. In state "5" the charge
            // button is also disabled and dimmed, so it cannot be pressed.
            chargeText.setText(electricity == 100
                    ? R.string.lib_rg_sweeper_t0_a_00_61 : R.string.lib_rg_sweeper_t0_a_02_05);
            chargeRel.setEnabled(false);
            chargeImage.setAlpha(0.5f);
        } else if ("6".equals(equipmentState)) {
            spot.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else if ("7".equals(equipmentState)) {
            // nothing extra to show for this state
        }
    }

    /**
     * Expands only if the bar was collapsed. Removing hideBarRunnable stops a pending collapse
     * from hiding the row that was just shown.
     */
    @Override
    protected void onTopMove() {
        if (isHideBottomBar) {
            isHideBottomBar = false;
            SPStaticUtils.put("sweeper_850_open", false);
            mHandler.removeCallbacks(hideBarRunnable);
            decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
            bar.setVisibility(View.VISIBLE);
            rel.startAnimation(activity.mShowAction);
        }
    }

    /**
     * Collapses only if the bar was expanded, and saves true before the 200 ms delay, so the
     * stored state is already correct while the animation runs.
     */
    @Override
    protected void onBottomMove() {
        if (!isHideBottomBar) {
            isHideBottomBar = true;
            SPStaticUtils.put("sweeper_850_open", true);
            rel.startAnimation(activity.mHiddenAction);
            // The delayed hide is cancelled when the bar is expanded again within 200 ms.
            mHandler.postDelayed(hideBarRunnable, 200);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each command button swaps its icon, starts activity.circleAnim on it and sends code "25"
        // with the mode name as the value.
        if (id == R.id.bottom_charge_rel) {
            chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00081);
            chargeImage.startAnimation(activity.circleAnim);
            activity.sendCommand("25", "chargego");
        } else if (id == R.id.bottom_smart_rel) {
            smartImage.setImageResource(R.drawable.lib_rg_sweeper_00082);
            smartImage.startAnimation(activity.circleAnim);
            activity.sendCommand("25", "smart");
        } else if (id == R.id.bottom_edge) {
            edge.setImageResource(R.drawable.lib_rg_sweeper_00082);
            edge.startAnimation(activity.circleAnim);
            activity.sendCommand("25", "wallfollow");
        } else if (id == R.id.bottom_spot) {
            spot.setImageResource(R.drawable.lib_rg_sweeper_00082);
            spot.startAnimation(activity.circleAnim);
            activity.sendCommand("25", "sprial");
        } else if (id == R.id.bottom_mop) {
            // Chooses the toast text that sendMop shows outside mop mode: one message for water
            // box types "202" and "204", another for every other type.
            if (TextUtils.equals("202", waterBoxType)
                    || TextUtils.equals("204", waterBoxType)) {
                sendMop(R.string.lib_rg_sweeper_t0_a_02_54);
            } else {
                sendMop(R.string.lib_rg_sweeper_t0_a_00_15);
            }
        } else if (id == R.id.bottom_remote) {
            // Opens the remote screen, passing the current mode, state and battery; the trailing
            // guard leaves the buttons enabled for this tap.
            T8ControlModeActivity.skip(activity, mode, false, equipmentState, electricity);
        } else if (id == R.id.bottom_decline) {
            // Toggles with the same steps as onBottomMove and onTopMove, including the saved
            // preference and the 200 ms delayed hide.
            if (!isHideBottomBar) {
                isHideBottomBar = true;
                SPStaticUtils.put("sweeper_850_open", true);
                rel.startAnimation(activity.mHiddenAction);
                mHandler.postDelayed(hideBarRunnable, 200);
            } else {
                isHideBottomBar = false;
                SPStaticUtils.put("sweeper_850_open", false);
                mHandler.removeCallbacks(hideBarRunnable);
                decline.setImageResource(R.drawable.lib_rg_sweeper_00076);
                bar.setVisibility(View.VISIBLE);
                rel.startAnimation(activity.mShowAction);
            }
        }
        // Disables the command buttons after charge, smart, edge or spot, and after mop only when
        // sweepOrMop is "mop", that is when sendMop actually sent the command; decline and remote
        // never disable them. mRunnable is removed before it is posted, so repeated taps restart a
        // single 5000 ms delay instead of queuing several.
        if (id != R.id.bottom_decline && id != R.id.bottom_remote
                && (id != R.id.bottom_mop || "mop".equals(sweepOrMop))) {
            chargeRel.setEnabled(false);
            smartRel.setEnabled(false);
            edge.setEnabled(false);
            spot.setEnabled(false);
            mop.setEnabled(false);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 5000);
        }
    }

    /**
     * Sends the mop command only in mop mode; otherwise it shows resId as a toast and sends
     * nothing.
     */
    private void sendMop(int resId) {
        if ("mop".equals(sweepOrMop)) {
            mop.setImageResource(R.drawable.lib_rg_sweeper_00082);
            mop.startAnimation(activity.circleAnim);
            activity.sendCommand("25", "mop");
        } else {
            ToastUtils.getDefaultMaker().show(resId);
        }
    }


    /**
     * Puts every button back to its idle icon, text and full alpha, enables it and stops its
     * animation; setCleanState calls this before applying the new state.
     */
    private void setDefaultResource() {
        chargeImage.setImageResource(R.drawable.lib_rg_sweeper_00006);
        smartImage.setImageResource(R.drawable.lib_rg_sweeper_00008);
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

        chargeImage.clearAnimation();
        smartImage.clearAnimation();
        edge.clearAnimation();
        spot.clearAnimation();
        mop.clearAnimation();
    }


}
