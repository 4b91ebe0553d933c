/*
 * Shows a bottom dialog for the robot's suction level (icons tagged mop, quiet, auto, strong) and
 * water pump level (1 to 4), with all state read from the shared robot info map. The constructor
 * wires the icons, show() paints the current state, and robot updates arriving on EventBus with
 * tag 20001 are merged into the map and repaint it. A tap publishes a command through the
 * presenter: 21022 for suction or 21024 for water. When the choice also needs a clean mode switch,
 * a confirmation dialog sends both together under 30000. The EventBus registration made in the
 * constructor ends in dismiss().
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.presenter.A900MainPresenter;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Everything displayed is read from mRobotInfo; the dialog keeps no separate copy of the robot
 * state.
 */
public class A900WindWaterSettingDialog extends A900BottomBaseDialog {
    private Context mContext;
    private A900MainPresenter mPresenter;
    private Gson mGson = new Gson();
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    /**
     * This is the caller's own map, not a copy, so the putAll in the event handler changes it for
     * the caller too, and every mode check reads from it.
     */
    public Map<String, Object> mRobotInfo;
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;
    /**
     * Holds the most recent confirmation dialog; its button listeners dismiss whatever this field
     * points at when they run.
     */
    private CustomDialog mCustomDialog;
    private final View mIv_help;

    public A900WindWaterSettingDialog(Context context, Map<String, Object> robotInfo, A900MainPresenter presenter) {
        super(context);
        mContext = context;
        mRobotInfo = robotInfo;
        mPresenter = presenter;

        // The guard avoids a second registration of the same instance, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = View.inflate(context, R.layout.dialog_a900_wind_and_water_setting, null);
        setContentView(view);

        mIv_help = view.findViewById(R.id.iv_help);
        // Opens the help page in a WebActivity started from whichever activity is current, not
        // from mContext.
        mIv_help.setOnClickListener(v -> WebActivity.skip(ActivityManager.getInstance().currentActivity(), "/h5/#/deviceiInstructions900a"));

        mTv_wind = view.findViewById(R.id.tv_wind);
        mTv_water = view.findViewById(R.id.tv_water);

        mVf_wind = view.findViewById(R.id.vf_wind);
        mVf_water = view.findViewById(R.id.vf_water);
        view.findViewById(R.id.iv_wind).setOnClickListener(v -> {
            // Only shows a tip and sends nothing. The Y-word check runs first, so its tip wins
            // when both modes hold, and with neither mode the tap does nothing.
            if (isYWordMode()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_900a_wind_set_tip2);
            } else if (isCurPointMode()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_900a_wind_set_tip5);
            }
        });
        view.findViewById(R.id.iv_water).setOnClickListener(v -> ToastUtils.getDefaultMaker().show(R.string.lib_900a_water_set_tip1));

        // Order matters: the list index is the position updateUi picks from workNoisy (mop 0,
        // quiet 1, auto 2, strong 3), and the tags set below are the exact cmd strings sent to the
        // robot.
        mImageWindViews.add(view.findViewById(R.id.iv_wind0));
        mImageWindViews.add(view.findViewById(R.id.iv_wind1));
        mImageWindViews.add(view.findViewById(R.id.iv_wind2));
        mImageWindViews.add(view.findViewById(R.id.iv_wind3));
        mImageWindViews.get(0).setTag("mop");
        mImageWindViews.get(1).setTag("quiet");
        mImageWindViews.get(2).setTag("auto");
        mImageWindViews.get(3).setTag("strong");
        View.OnClickListener listener = v -> {
            // updateUi marks the current level selected, so tapping it again sends nothing.
            if (v.isSelected()) {
                return;
            }
            String tag = (String) v.getTag();
            if (TextUtils.equals(tag, "mop")) {
                // Picking mop needs a mop fitted, otherwise only a tip is shown. In mop-only mode
                // the level is sent alone as 21022; in any other state the user must first confirm
                // a switch to mop-only cleaning.
                if (mopInstalled()) {
                    if (isOnlyMopMode()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("cmd", tag);
                        mPresenter.publishDps(21022, map);
                    } else {
                        // Closes any earlier confirmation before the field is replaced, since the
                        // new dialog's buttons dismiss whatever mCustomDialog then holds.
                        if (mCustomDialog != null)
                            mCustomDialog.doDismiss();

                        mCustomDialog = CustomDialog.show(mContext, R.layout.dialog_a900universal_tip, v1 -> {
                            ((TextView) v1.findViewById(R.id.title)).setText(R.string.lib_900a_wind_set_tip3);
                            v1.findViewById(R.id.bt_cance).setOnClickListener(v2 -> mCustomDialog.doDismiss());
                            v1.findViewById(R.id.bt_confirm).setOnClickListener(v2 -> {
                                mCustomDialog.doDismiss();
                                // Both commands are built as transfer beans and published as one
                                // 30000 message with an empty mainCmds list, so the suction level
                                // and the clean mode change in a single publish.
                                List<Object> cmds = new ArrayList<>();
                                // 风量设置为拖地
                                Map<String, Object> robotMap1 = new HashMap<>();
                                robotMap1.put("cmd", tag);
                                Object bean1 = mPresenter.createTyTransferDataBaseSendBean(21022, robotMap1);
                                cmds.add(bean1);

                                // 清洁模式设置为仅拖地
                                Map<String, Object> robotMap2 = new HashMap<>();
                                robotMap2.put("mode", "reAppointClean");
                                robotMap2.put("cleanMode", "mopOnly");
                                Object bean2 = mPresenter.createTyTransferDataBaseSendBean(21005, robotMap2);
                                cmds.add(bean2);
                                Map<String, Object> robotMap3 = new HashMap<>();
                                robotMap3.put("cmds", cmds);
                                robotMap3.put("mainCmds", new ArrayList<>());
                                mPresenter.publishDps(30000, robotMap3);
                            });
                        });
                    }
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_900a_wind_set_tip1);
                }
            } else {
                // 判断当前是否是仅拖地模式
                if (isOnlyMopMode()) {
                    // Leaving mop-only mode needs confirmation: the chosen level is sent together
                    // with a switch to sweep and mop, mirroring the mop branch. Outside mop-only
                    // mode the level goes out alone as 21022.
                    mCustomDialog = CustomDialog.show(mContext, R.layout.dialog_a900universal_tip, v1 -> {
                        ((TextView) v1.findViewById(R.id.title)).setText(R.string.lib_900a_wind_set_tip4);
                        v1.findViewById(R.id.bt_cance).setOnClickListener(v2 -> mCustomDialog.doDismiss());
                        v1.findViewById(R.id.bt_confirm).setOnClickListener(v2 -> {
                            mCustomDialog.doDismiss();
                            List<Object> cmds = new ArrayList<>();
                            // 风量设置为所选档位
                            Map<String, Object> robotMap1 = new HashMap<>();
                            robotMap1.put("cmd", tag);
                            Object bean1 = mPresenter.createTyTransferDataBaseSendBean(21022, robotMap1);
                            cmds.add(bean1);

                            // 清洁模式设置为扫地加拖地
                            Map<String, Object> robotMap2 = new HashMap<>();
                            robotMap2.put("mode", "reAppointClean");
                            robotMap2.put("cleanMode", "sweepMop");
                            Object bean2 = mPresenter.createTyTransferDataBaseSendBean(21005, robotMap2);
                            cmds.add(bean2);
                            Map<String, Object> robotMap3 = new HashMap<>();
                            robotMap3.put("cmds", cmds);
                            robotMap3.put("mainCmds", new ArrayList<>());
                            mPresenter.publishDps(30000, robotMap3);
                        });
                    });
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cmd", tag);
                    mPresenter.publishDps(21022, map);
                }
            }
        };
        for (ImageView view1 : mImageWindViews) {
            view1.setOnClickListener(listener);
        }

        mImageWaterViews.add(view.findViewById(R.id.iv_water0));
        mImageWaterViews.add(view.findViewById(R.id.iv_water1));
        mImageWaterViews.add(view.findViewById(R.id.iv_water2));
        mImageWaterViews.add(view.findViewById(R.id.iv_water3));
        // Each water icon carries its level as an Integer tag, set in the loop below, and the tap
        // sends it as value with cmd setWaterPump under 21024. Unlike suction, tapping the current
        // level still sends the command.
        View.OnClickListener listener1 = v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("cmd", "setWaterPump");
            map.put("value", ((Integer) v.getTag()).intValue());
            mPresenter.publishDps(21024, map);
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            // Tags run 1 to 4, the robot's water levels, which updateUi turns back into list
            // indices by subtracting one.
            mImageWaterViews.get(i).setTag(i + 1);
            mImageWaterViews.get(i).setOnClickListener(listener1);
        }
    }

    @Override
    public void show() {
        super.show();
        // Repaints from mRobotInfo every time the dialog appears, so the icons reflect the map at
        // that moment rather than at construction.
        updateUi();
    }

    private void updateUi() {
        Object workNoisy = mRobotInfo.get("workNoisy");
        if (workNoisy != null) {
            setWindDisplayedChild(1);
            // These defaults stay for any workNoisy string outside the four cases, so an unknown
            // value highlights the mop icon and shows the mop label.
            int currentIndex = 0;
            int viewId = R.string.lib_900a_wind_set_0;
            switch (workNoisy.toString()) {
                case "mop":
                    currentIndex = 0;
                    viewId = R.string.lib_900a_wind_set_0;
                    break;
                case "quiet":
                    currentIndex = 1;
                    viewId = R.string.lib_900a_wind_set_1;
                    break;
                case "auto":
                    currentIndex = 2;
                    viewId = R.string.lib_900a_wind_set_2;
                    break;
                case "strong":
                    currentIndex = 3;
                    viewId = R.string.lib_900a_wind_set_3;
                    break;
            }
            // Clears every icon first so exactly one ends up at level 1 and selected; the selected
            // flag is what the click listener tests to skip re-sending.
            for (ImageView imageView : mImageWindViews) {
                imageView.setImageLevel(0);
                imageView.setSelected(false);
            }
            mTv_wind.setText(viewId);

            mImageWindViews.get(currentIndex).setImageLevel(1);
            mImageWindViews.get(currentIndex).setSelected(true);
            // 未安装拖布时切换拖地档位的图标
            if (!mopInstalled()) {
                // Level 2 is applied after selection, so without a mop the mop icon shows its
                // alternate image even when it is the selected level.
                mImageWindViews.get(0).setImageLevel(2);
            }

            // Y 字模式或指哪扫哪模式下隐藏风量调节
            if (isYWordMode() || isCurPointMode()) {
                setWindDisplayedChild(0);
            }
        } else {
            // 接口未返回这个值时，隐藏风量调节图片
            setWindDisplayedChild(0);
        }

        Object water = mRobotInfo.get("water");
        if (water != null && mopInstalled()) {
            // 返回的档位从 1 开始，转换为图片下标，所以 -1
            int currentIndex = Math.min(mImageWaterViews.size() - 1, Math.max(0, ((Double) water).intValue() - 1));
            for (ImageView imageView : mImageWaterViews) {
                imageView.setImageLevel(0);
            }
            int resId = R.string.lib_900a_set_files_2;
            // currentIndex + 1 is kept between 1 and the number of water icons, so levels above 4
            // show the top level.
            switch (currentIndex + 1) {
                case 1:
                    resId = R.string.lib_900a_set_files_1;
                    break;
                case 2:
                    resId = R.string.lib_900a_set_files_2;
                    break;
                case 3:
                    resId = R.string.lib_900a_set_files_3;
                    break;
                case 4:
                    resId = R.string.lib_900a_set_files_4;
                    break;
            }
            mTv_water.setText(resId);
            // Only the image level marks the current water level; no water icon is set selected,
            // which is why the water listener has no skip check.
            mImageWaterViews.get(currentIndex).setImageLevel(1);
            setWaterDisplayedChild(1);
        } else {
            // 未返回水量或未安装拖布时隐藏水量调节
            setWaterDisplayedChild(0);
        }

    }

    /**
     * Child 0 of each flipper is the hidden state, and the label beside it becomes GONE then; any
     * other child makes the label visible.
     */
    private void setWindDisplayedChild(int child) {
        mVf_wind.setDisplayedChild(child);
        mTv_wind.setVisibility(child == 0 ? View.GONE : View.VISIBLE);
    }

    private void setWaterDisplayedChild(int child) {
        mVf_water.setDisplayedChild(child);
        mTv_water.setVisibility(child == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Ends the subscription taken in the constructor so a dismissed dialog stops receiving
        // robot updates.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Only tag 20001 is handled, and its payload must be a JSON object string.
        int type = eventMessage.getTag();
        String robotInfo = (String) eventMessage.getModle();
        if (type == 20001) {
            // Parsing into a raw Map makes Gson turn JSON numbers into Double, which is why the
            // mode checks cast numeric fields to Double.
            Map<String, Object> map = mGson.fromJson(robotInfo, Map.class);
            // Merging before repainting lets updateUi see the new values; keys absent from the
            // message keep their earlier values.
            mRobotInfo.putAll(map);
            // Every listed key in the message triggers a full repaint, so a message carrying both
            // workNoisy and water repaints twice; other keys update the map without a repaint.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "mode":
                    case "cleanMode":
                    case "PathType":
                    case "subMode":
                    case "mop":
                    case "workNoisy":
                    case "water":
                        updateUi();
                        break;
                }
            }
        }
    }

    /**
     * 清扫或暂停中、仅拖地、智能或全局清扫且路径类型为 1 时返回 true
     */
    private boolean isYWordMode() {
        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object PathType = mRobotInfo.get("PathType");
        // All four keys must be present, otherwise false. Example: mode pause, cleanMode 1.0,
        // subMode total, PathType 1.0 gives true; the same with PathType 0.0 gives false. A
        // non-Double cleanMode or PathType throws ClassCastException.
        if (mode != null && subMode != null && cleanMode != null && PathType != null) {
            String mode1 = mode.toString();
            String subMode1 = subMode.toString();
            int cleanMode1 = ((Double) cleanMode).intValue();
            int PathType1 = ((Double) PathType).intValue();
            if ((TextUtils.equals(mode1, "sweep") || TextUtils.equals(mode1, "pause"))
                    && cleanMode1 == 1
                    && (TextUtils.equals(subMode1, "smart") || TextUtils.equals(subMode1, "total"))
                    && PathType1 == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当处于指哪扫哪模式时返回 true
     */
    private boolean isCurPointMode() {
        Object mode = mRobotInfo.get("mode");
        Object subMode = mRobotInfo.get("subMode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        Object PathType = mRobotInfo.get("PathType");
        // All four keys must be present even though only mode and subMode are compared, so a map
        // lacking cleanMode or PathType yields false.
        if (mode != null && subMode != null && cleanMode != null && PathType != null) {
            String mode1 = mode.toString();
            String subMode1 = subMode.toString();
            if ((TextUtils.equals(mode1, "sweep") || TextUtils.equals(mode1, "pause"))
                    && TextUtils.equals(subMode1, "curpoint")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前是否为仅拖地模式
     */
    private boolean isOnlyMopMode() {
        Object mode = mRobotInfo.get("mode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        if (mode != null && cleanMode != null) {
            String mode1 = mode.toString();
            int cleanMode1 = ((Double) cleanMode).intValue();
            // cleanMode 1 counts only while mode is sweep or pause; in any other mode the result
            // is false whatever cleanMode holds.
            return (TextUtils.equals(mode1, "sweep") || TextUtils.equals(mode1, "pause")) && cleanMode1 == 1;
        }
        return false;
    }

    /**
     * 当前是否为扫地+拖地模式
     */
    private boolean isMoAndSweepMode() {
        Object mode = mRobotInfo.get("mode");
        Object cleanMode = mRobotInfo.get("cleanMode");
        if (mode != null && cleanMode != null) {
            String mode1 = mode.toString();
            int cleanMode1 = ((Double) cleanMode).intValue();
            // Same shape as isOnlyMopMode, but matches cleanMode 2.
            return (TextUtils.equals(mode1, "sweep") || TextUtils.equals(mode1, "pause")) && cleanMode1 == 2;
        }
        return false;
    }


    /**
     * 当前是否安装拖布，未返回该字段时视为未安装
     */
    private boolean mopInstalled() {
        Object mop = mRobotInfo.get("mop");
        // Only a numeric 1 counts as fitted; 0 or any other number means no mop, and a non-Double
        // value throws ClassCastException.
        return mop != null && ((Double) mop).intValue() == 1;
    }
}
