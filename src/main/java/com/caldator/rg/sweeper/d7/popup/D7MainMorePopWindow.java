/*
 * Shows a popup anchored to the bottom of the screen for one device. It lets the user change the
 * suction level and the water level, flip two switches, fire two one-shot actions and open the
 * control-mode screen. The constructor reads the device's data-point map from the Tuya SDK, keeps
 * suction, water and both switch states in fields, binds the views and then sets which selectors
 * are visible. Each user choice posts a BaseEvent with code 2010 whose payload is a one-entry JSON
 * map of data-point key to value, so sending it is left to whoever subscribes. The owner can pass
 * later device reports back in through freshSuction, freshWater and setWaterAndSuctionVisible.
 * show dims the activity window and dismiss restores it.
 */
package com.caldator.rg.sweeper.d7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.activity.D7ControlModeActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the single click listener for the three rows and all eight level icons, and onClick
 * dispatches on the view id.
 */
public class D7MainMorePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Root inflated from the layout; every view field below is looked up inside it.
     */
    private final View view;
    /**
     * Used for strings, for launching the control-mode activity and as the window whose alpha is
     * dimmed.
     */
    private final Activity context;
    /**
     * Device snapshot; null means the lookup failed, and every public entry point then returns
     * early because the views were never bound.
     */
    private DeviceBean deviceBean;
    private SwitchButton switchButton1;
    private SwitchButton switchButton2;
    private View   pop_main_more_ll1,pop_main_more_ll2,pop_main_more_ll3;
    private TextView pop_main_more_suction_tv,pop_main_more_water_tv;
    private View pop_main_more_suction_ll,pop_main_more_water_ll;
    /**
     * Current suction level as stored under data point 27, e.g. "ECO"; setSuctionView highlights
     * the icon matching it.
     */
    private String suction;
    /**
     * Current water level as stored under data point 60, e.g. "medium".
     */
    private String water;
    private ImageView pop_main_more_suction_image0,pop_main_more_suction_image1,pop_main_more_suction_image2,pop_main_more_suction_image3;
    private ImageView pop_main_more_water_image1,pop_main_more_water_image2,pop_main_more_water_image3,pop_main_more_water_image4;
    private View pop_main_no_suction, pop_main_no_water;
    private boolean lightSwitch,volumeSwitch;
    /**
     * Kept from the last setWaterAndSuctionVisible call and passed on when the control-mode screen
     * is opened.
     */
    private String cleanMode,equipmentState;

    public D7MainMorePopWindow(Activity context,String cleanMode,String equipmentState,String type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        view=inflater.inflate(R.layout.popup_d7_main_more, null);
        this.context=context;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        // When the device is missing, the popup shows an offline toast, dismisses itself (which
        // also resets the activity alpha to 1) and leaves every view field null; the deviceBean
        // guards elsewhere keep those fields untouched.
        if (deviceBean == null){
            ToastUtils.getDefaultMaker().show(context.getString(R.string.pc_device_offline));
            dismiss();
            return;
        }
        // These reads expect the keys to be present: the Boolean casts unbox, so a missing 43 or
        // 51 throws here, and a null suction or water throws later in the string switch of
        // setSuctionView or setWaterView.
        suction = getSuction(deviceBean.getDps());
        water = getWater(deviceBean.getDps());
        lightSwitch = getLightSwitch(deviceBean.getDps());
        volumeSwitch = getVolumeSwitch(deviceBean.getDps());
        // Order matters: initView draws from the four fields read above, and
        // setWaterAndSuctionVisible needs the views that initView binds.
        initView();
        initPopWindow();
        setWaterAndSuctionVisible(cleanMode,type ,equipmentState);

    }

    private void initView() {
        pop_main_more_ll1=view.findViewById(R.id.pop_main_more_ll1);
        pop_main_more_ll2=view.findViewById(R.id.pop_main_more_ll2);
        pop_main_more_ll3=view.findViewById(R.id.pop_main_more_ll3);
        pop_main_more_suction_ll=view.findViewById(R.id.pop_main_more_suction_ll);
        pop_main_more_water_ll=view.findViewById(R.id.pop_main_more_water_ll);
        pop_main_no_suction=view.findViewById(R.id.pop_main_no_suction);
        pop_main_no_water=view.findViewById(R.id.pop_main_no_water);
        switchButton1 =view.findViewById(R.id.pop_main_more_switch_button1);
        switchButton2 =view.findViewById(R.id.pop_main_more_switch_button2);
        pop_main_more_suction_tv=view.findViewById(R.id.pop_main_more_suction_tv);
        pop_main_more_water_tv=view.findViewById(R.id.pop_main_more_water_tv);
        pop_main_more_suction_image0=view.findViewById(R.id.pop_main_more_suction_image0);
        pop_main_more_suction_image1=view.findViewById(R.id.pop_main_more_suction_image1);
        pop_main_more_suction_image2=view.findViewById(R.id.pop_main_more_suction_image2);
        pop_main_more_suction_image3=view.findViewById(R.id.pop_main_more_suction_image3);
        pop_main_more_water_image1=view.findViewById(R.id.pop_main_more_water_image1);
        pop_main_more_water_image2=view.findViewById(R.id.pop_main_more_water_image2);
        pop_main_more_water_image3=view.findViewById(R.id.pop_main_more_water_image3);
        pop_main_more_water_image4=view.findViewById(R.id.pop_main_more_water_image4);

        // The rows and level icons all share this class as listener; onClick tells them apart by
        // id.
        pop_main_more_ll1.setOnClickListener(this);
        pop_main_more_ll2.setOnClickListener(this);
        pop_main_more_ll3.setOnClickListener(this);

        pop_main_more_suction_image0.setOnClickListener(this);
        pop_main_more_suction_image1.setOnClickListener(this);
        pop_main_more_suction_image2.setOnClickListener(this);
        pop_main_more_suction_image3.setOnClickListener(this);
        pop_main_more_water_image1.setOnClickListener(this);
        pop_main_more_water_image2.setOnClickListener(this);
        pop_main_more_water_image3.setOnClickListener(this);
        pop_main_more_water_image4.setOnClickListener(this);
        // Drawing the initial state here means the icons reflect the constructor's values before
        // the popup is first shown.
        initSwitchButton();
        setSuctionView();
        setWaterView();
    }

    /**
     * 初始化补光灯和音量开关
     */
    private void initSwitchButton() {
        // Initial states are set before the listeners are attached, so these calls cannot post a
        // command for a value the device already has.
        switchButton1.setChecked(lightSwitch);
        switchButton2.setChecked(volumeSwitch);
        switchButton1.setOnCheckedChangeListener((view, isChecked) -> {
            Map<String,Object> map=new HashMap<>(1);
            // Posts e.g. {"51":true} with code 2010; the new switch state is sent as is and no
            // local field is updated.
            map.put("51",isChecked);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        });
        switchButton2.setOnCheckedChangeListener((view, isChecked) -> {
            Map<String,Object> map=new HashMap<>(1);
            // Same pattern for key 43, giving {"43":false} when switched off.
            map.put("43",isChecked);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils counts as too fast are dropped before any id is checked, so a
        // quick double tap sends one command.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();

        if (id==R.id.pop_main_more_ll1) {
            Map<String,Object> map=new HashMap<>(1);
            // Keys 101 and 50 are always sent as true, acting as one-shot triggers rather than
            // toggles.
            map.put("101",true);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        else if (id==R.id.pop_main_more_ll2) {
            Map<String,Object> map=new HashMap<>(1);
            map.put("50",true);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //控制模式
        else if (id==R.id.pop_main_more_ll3) {
            // The popup closes first, which restores full window alpha. Only then is the activity
            // started, using the cleanMode and equipmentState stored by the last visibility
            // update.
            dismiss();
            D7ControlModeActivity.skip(context,cleanMode,equipmentState);
        }
        //0档
        else if (id==R.id.pop_main_more_suction_image0) {
            // Each suction icon sets the field and repaints the icons before posting, so the
            // choice shows without waiting for a device report; a later freshSuction call
            // overrides it.
            suction = "close";
            setSuctionView();
            // For the ECO icon, for example, the payload is {"27":"ECO"}.
            Map<String,Object> map=new HashMap<>(1);
            map.put("27",suction);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //1档
        else if (id==R.id.pop_main_more_suction_image1) {
            suction = "ECO";
            setSuctionView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("27",suction);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //2档
        else if (id==R.id.pop_main_more_suction_image2) {
            suction = "normal";
            setSuctionView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("27",suction);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //3档
        else if (id==R.id.pop_main_more_suction_image3) {
            suction = "strong";
            setSuctionView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("27",suction);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //1档-水量
        else if (id==R.id.pop_main_more_water_image1) {
            // Water icons follow the same pattern on key 60, e.g. image3 gives {"60":"big"} and a
            // label of "3" plus the gear string.
            water = "small";
            setWaterView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("60",water);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //2档-水量
        else if (id==R.id.pop_main_more_water_image2) {
            water = "medium";
            setWaterView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("60",water);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //3档-水量
        else if (id==R.id.pop_main_more_water_image3) {
            water = "big";
            setWaterView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("60",water);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
        //4档-水量
        else if (id==R.id.pop_main_more_water_image4) {
            water = "super";
            setWaterView();
            Map<String,Object> map=new HashMap<>(1);
            map.put("60",water);
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(map)));
        }
    }

    /**
     * 获取风速
     */
    private String getSuction(Map<String, Object> map) {
        // Returns null when key 27 is absent; a value that is not a String would throw
        // ClassCastException.
        return (String) map.get("27");
    }

    /**
     * 获取水量
     */
    private String getWater(Map<String, Object> map) {
        return (String) map.get("60");
    }
    /**
     * 获取音量开关状态
     */
    private boolean getVolumeSwitch(Map<String, Object> map) {
        // This cast unboxes, so a missing key 43 throws NullPointerException rather than returning
        // false.
        return (boolean) map.get("43");
    }
    /**
     * 获取补光灯开关状态
     */
    private boolean getLightSwitch(Map<String, Object> map) {
        // Same unboxing rule for key 51.
        return (boolean) map.get("51");
    }

    /**
     * 设置风和水是否可见
     */
    public void setWaterAndSuctionVisible(String cleanMode,String type,String equipmentState) {
        // Also stores cleanMode and equipmentState for the control-mode launch, so the owner
        // should call this again whenever either one changes.
        if (deviceBean == null) return;
        this.cleanMode=cleanMode;
        this.equipmentState=equipmentState;
        // Equipment states "4" and "5" take priority over type: both selectors and their labels
        // are hidden and both placeholder views are shown.
        if ("4".equals(equipmentState)
                ||"5".equals(equipmentState)) {
            pop_main_more_suction_ll.setVisibility(View.GONE);
            pop_main_more_water_ll.setVisibility(View.GONE);
            pop_main_no_suction.setVisibility(View.VISIBLE);
            pop_main_no_water.setVisibility(View.VISIBLE);
            pop_main_more_suction_tv.setVisibility(View.GONE);
            pop_main_more_water_tv.setVisibility(View.GONE);
        }else {
            //拖地
            if ("mop".equals(type)) {
                // Mop type shows both selectors, and state "2" then hides only the suction part;
                // e.g. type "mop" with state "2" leaves only water selectable.
                pop_main_more_suction_ll.setVisibility(View.VISIBLE);
                pop_main_more_suction_tv.setVisibility(View.VISIBLE);
                pop_main_no_suction.setVisibility(View.GONE);
                pop_main_more_water_ll.setVisibility(View.VISIBLE);
                pop_main_more_water_tv.setVisibility(View.VISIBLE);
                pop_main_no_water.setVisibility(View.GONE);
                if ("2".equals(equipmentState)) {
                    pop_main_more_suction_ll.setVisibility(View.GONE);
                    pop_main_more_suction_tv.setVisibility(View.GONE);
                    pop_main_no_suction.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other type, including null, shows suction only and replaces the water
                // selector with its placeholder.
                pop_main_more_suction_ll.setVisibility(View.VISIBLE);
                pop_main_more_suction_tv.setVisibility(View.VISIBLE);
                pop_main_no_suction.setVisibility(View.GONE);
                pop_main_more_water_ll.setVisibility(View.GONE);
                pop_main_more_water_tv.setVisibility(View.GONE);
                pop_main_no_water.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新风速
     */
    public void freshSuction(String D7Speed) {
        // Updates the display only; unlike an icon click it posts no event, so a device report fed
        // back here does not echo a command.
        if (deviceBean == null) return;
        this.suction = D7Speed;
        setSuctionView();
    }

    /**
     * 刷新水量
     */
    public void  freshWater(String D7Water) {
        if (deviceBean == null) return;
        this.water = D7Water;
        setWaterView();
    }


    /**
     * 设置风速
     */
    private void setSuctionView() {
        // Resets all four icons to grey first, so only one is highlighted after a change.
        suctionVisibleImage();
        // Unknown values fall to the empty default: every icon stays grey and the label keeps its
        // previous text. A null suction throws here.
        switch (suction) {
            case "close":
                pop_main_more_suction_image0.setImageResource(R.drawable.svg_d7_wind0_sel);
                pop_main_more_suction_tv.setText(context.getString(R.string.lib_rg_sweeper_d7_suck_close));
                break;
            case "ECO":
                pop_main_more_suction_image1.setImageResource(R.drawable.svg_d7_wind1_sel);
                pop_main_more_suction_tv.setText(context.getString(R.string.utc_clean_suck_eco));
                break;
            case "normal":
                pop_main_more_suction_image2.setImageResource(R.drawable.svg_d7_wind2_sel);
                pop_main_more_suction_tv.setText(context.getString(R.string.utc_clean_suck_standard));
                break;
            case "strong":
                pop_main_more_suction_image3.setImageResource(R.drawable.svg_d7_wind3_sel);
                pop_main_more_suction_tv.setText(context.getString(R.string.utc_clean_suck_strong));
                break;
            default:
        }
    }

    /**
     * 设置水量
     */
    private void setWaterView() {
        waterVisibleImage();
        String pop_main_more_water_tv_text;
        // The default case leaves all water icons grey but still labels the level as 3, so the
        // label and the icons can disagree for an unrecognised value.
        switch (water) {
            case "small":
                pop_main_more_water_image1.setImageResource(R.drawable.svg_d7_water1_sel);
                pop_main_more_water_tv_text="1"+context.getString(R.string.rg_sweeper_gear);
                break;
            case "medium":
                pop_main_more_water_image2.setImageResource(R.drawable.svg_d7_water2_sel);
                pop_main_more_water_tv_text="2"+context.getString(R.string.rg_sweeper_gear);
                break;
            case "big":
                pop_main_more_water_image3.setImageResource(R.drawable.svg_d7_water3_sel);
                pop_main_more_water_tv_text="3"+context.getString(R.string.rg_sweeper_gear);
                break;
            case "super":
                pop_main_more_water_image4.setImageResource(R.drawable.svg_d7_water4_sel);
                pop_main_more_water_tv_text="4"+context.getString(R.string.rg_sweeper_gear);
                break;
            default:
                pop_main_more_water_tv_text= "3"+context.getString(R.string.rg_sweeper_gear);
                break;
        }
        // The label is the level digit followed by the localised gear string, e.g. "2" plus that
        // string for medium.
        pop_main_more_water_tv.setText(pop_main_more_water_tv_text);
    }

    /**
     * 设置所有风档为灰色
     */
    private void suctionVisibleImage() {
        pop_main_more_suction_image0.setImageResource(R.drawable.svg_d7_wind0_default);
        pop_main_more_suction_image1.setImageResource(R.drawable.svg_d7_wind1_default);
        pop_main_more_suction_image2.setImageResource(R.drawable.svg_d7_wind2_default);
        pop_main_more_suction_image3.setImageResource(R.drawable.svg_d7_wind3_default);
    }
    /**
     * 设置所有水档为灰色
     */
    private void waterVisibleImage() {
        pop_main_more_water_image1.setImageResource(R.drawable.svg_d7_water1_default);
        pop_main_more_water_image2.setImageResource(R.drawable.svg_d7_water2_default);
        pop_main_more_water_image3.setImageResource(R.drawable.svg_d7_water3_default);
        pop_main_more_water_image4.setImageResource(R.drawable.svg_d7_water4_default);
    }


    /**
     * 设置显示 pop
     */
    private void initPopWindow() {
        //设置弹出窗口的View
        setContentView(view);
        //设置弹出窗口的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可获取焦点
        setFocusable(true);
        //点击外部消失
        setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        //实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        //设置弹出窗体的背景

        setBackgroundDrawable(dw);
    }

    /**
     * Changes the alpha of the whole activity window rather than the popup's and adds
     * FLAG_DIM_BEHIND; 0.5 fades the activity and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing when the device lookup failed. Otherwise it dims the activity to half alpha and
     * pins the popup to the bottom centre of the window holding parent, with no offset.
     */
    public void show(View parent) {
        if (deviceBean == null) return;
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Overridden so that every dismiss, including the one in the constructor and the outside-touch
     * dismissal enabled in initPopWindow, resets the activity alpha to 1.
     */
    @Override
    public void dismiss() {
        // backgroundAlpha needs only context, which the constructor sets before any early dismiss
        // can run.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }



}
