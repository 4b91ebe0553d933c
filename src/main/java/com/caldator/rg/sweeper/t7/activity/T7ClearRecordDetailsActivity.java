/*
 * Shows one saved cleaning record. A caller starts it through skip with a record bean. initView
 * binds the views and sets the map colours, and initData fills in time, duration and area from the
 * bean and asks the presenter for the record's map. getMapDetailsSuccess then draws the hex chunks
 * that come back. isMiter is read once in initView and decides whether customArea converts the
 * area; mapData is created in initView and reused when the map arrives.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.caldator.rg.sweeper.t7.model.T7ClearRecordModel;
import com.caldator.rg.sweeper.t7.presenter.T7ClearRecordPresenter;
import com.caldator.rg.sweeper.t7.view.T7ClearRecordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DataUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.bean.RgMapTeansferData;
import com.ps.app.render.lib.view.RgMapRenderView;

import java.util.List;

public class T7ClearRecordDetailsActivity extends BaseMvpActivity<T7ClearRecordModel, T7ClearRecordView, T7ClearRecordPresenter>
        implements T7ClearRecordView {

    protected TextView date;
    /**
     * 用时
     */
    protected TextView time;
    /**
     * 面积
     */
    protected TextView area;
    protected TextView unit;
    /**
     * True only when DataUtils.getFt() is METER. It is set in initView and read by customArea, so
     * it must be set before the area is formatted.
     */
    private boolean isMiter;
    /**
     * 地图view
     */
    protected RgMapRenderView map;

    /**
     * Carries the fixed 260 by 260 size from initView. getMapDetailsSuccess adds the map bytes to
     * it and hands it to the map view.
     */
    protected RgMapTeansferData mapData;

    @Override
    public T7ClearRecordPresenter initPresenter() {
        return new T7ClearRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_clear_record_details;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titleBar = findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams)titleBar.getLayoutParams()).topMargin = getStatusBarHeight();
        titleBar.setLeftTitleClickListener(v -> finish());

        date = findViewById(R.id.item_clean_date);
        time = findViewById(R.id.item_clean_time);
        area = findViewById(R.id.item_clean_area);
        unit = findViewById(R.id.item_clean_unit);
        map = findViewById(R.id.d7_RgMapRenderView);
        mapData = new RgMapTeansferData();
        mapData.setHeight(260);
        mapData.setWidth(260);
        // Must run after map is bound above, because setOpenMapLine calls setColors and invalidate
        // on it.
        initMapView();
        map.setRobotBitmapId(R.drawable.png_rg_t7_icon);
        isMiter = DataUtils.getFt() == DataUtils.FootSet.METER;
        // With the NULL setting the unit label keeps its layout text.
        if(DataUtils.getFt() != DataUtils.FootSet.NULL){
            unit.setText(isMiter ? "m²" : "ft²");
        }
    }

    protected void initMapView(){
        // A stored boolean under the device's map-line key wins. With no stored value, the
        // overridable default from getDefaultMapLine is used.
        if(SPStaticUtils.contains(CheckDevice.getMapLineSpName())){
            setOpenMapLine(SPStaticUtils.getBoolean(CheckDevice.getMapLineSpName()));
        }else {
            setOpenMapLine(getDefaultMapLine());
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The key must match the one written by skip. A launch without this extra leaves bean
        // null, and the getters below then throw.
        T7ClearRecordBean.DatasBean bean = (T7ClearRecordBean.DatasBean) intent.getSerializableExtra("D7ClearRecordBean");
        String stringDate = customData(bean.getDateTime());
        date.setText(stringDate);
        // The clean time is shown as the raw number from the bean, with no unit conversion.
        time.setText(String.valueOf(bean.getCleanTime()));
        String areaString = customArea(bean.getCleanArea());
        area.setText(areaString);
        // The result arrives later in getMapDetailsSuccess or getMapDetailsFailed. The second
        // argument is passed empty.
        mPresenter.getMapDetails(bean.getMapId(),"");
    }

    protected void setOpenMapLine(boolean isOpen) {
        // When on, the two colours differ. When off, both arguments get the cleaned colour, so the
        // first no longer stands out.
        if(isOpen){
            map.setColors(getResources().getColor(R.color.sweeper_t7_map_stick_color),getResources().getColor(R.color.sweeper_t7_map_cleaned_color));
        }else {
            map.setColors(getResources().getColor(R.color.sweeper_t7_map_cleaned_color),getResources().getColor(R.color.sweeper_t7_map_cleaned_color));
        }
        map.invalidate();
    }

    /**
     * Metre values pass through unchanged. Otherwise the product is truncated, so 20 becomes (int)
     * 215.278 = 215.
     */
    protected String customArea(int cleanArea){
        if (isMiter) {
            return String.valueOf(cleanArea);
        } else {
            // square metres to square feet
            return String.valueOf((int) (cleanArea * 10.7639104));
        }
    }

    /**
     * Only hour and minute are kept, so a record shows e.g. 09:05 without its day.
     */
    protected String customData(long dateTime){
        return  D7Utils.getFormatDateTime("HH:mm",dateTime);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Puts the bean under the key that initData reads. The target class comes from
     * ActivityReplaceManager.
     */
    public static void skip(Activity activity, T7ClearRecordBean.DatasBean bean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T7ClearRecordDetailsActivity.class));
        intent.putExtra("D7ClearRecordBean",bean);
        activity.startActivity(intent);
    }

    @Override
    public void getMapDetailsSuccess(List<String> hexMapData) {
        // Each chunk is logged as comma-separated unsigned values, so byte -1 shows as 255. All
        // chunks are then joined in list order and decoded once, so the map gets the whole
        // concatenation: chunks "0A" and "FF" give the bytes 10 and -1.
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : hexMapData) {
            byte[] decodeHex = ConvertUtils.hexString2Bytes(str);
            StringBuilder builder = new StringBuilder();
            for (byte b : decodeHex) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(b & 0xff);
            }
            LogUtils.i("realTimeSweeperMapData  mapData >>> ", builder);
            stringBuffer.append(str);
        }
        byte[] decodeHex = ConvertUtils.hexString2Bytes(stringBuffer.toString());
        mapData.setMapBtye(decodeHex);
        map.drawMap(mapData);
    }

    /**
     * Used when no map-line preference is stored. Returning true turns the line colouring on.
     */
    protected boolean getDefaultMapLine(){
       return true;
    }

    @Override
    public void getMapDetailsFailed(String errorMsg) {

    }
}
