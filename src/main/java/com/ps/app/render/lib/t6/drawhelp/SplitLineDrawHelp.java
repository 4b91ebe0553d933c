/*
 * Draws the split line in split-map mode between the two points held by the AutoAreaTouch passed
 * to the constructor, using a black 2dp stroke created once.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.t6.AutoAreaTouch;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

import java.util.List;

/**
 * 绘制分割线
 * <p>
 * status
 * 1： 设置颜色和宽度
 * 2:  在两点之间画分割线
 */
public class SplitLineDrawHelp implements DrawHelpInterface {

    private Paint mPaint;
    private AutoAreaTouch mAutoAreaTouch;

    public SplitLineDrawHelp(AutoAreaTouch areaTouch) {
        this.mAutoAreaTouch = areaTouch;
    }

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        if (mapDataInterface.getMapShowMode() != MapShowMode.SPLIT) { //仅仅分割地图模式
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK); //设置为黑色即可
            mPaint.setStrokeWidth(SizeUtils.dp2px(2)); //线宽2dp即可
        }
        // Each entry is an x, y pair used directly as canvas coordinates. With fewer or more than
        // two points no line is drawn, and a null Float would throw when unboxed.
        List<Float[]> splitData = mAutoAreaTouch.getSplitData(); //从AutoAreaTouch获取分割点
        //有两个点时绘制点到点之间的线
        if (splitData.size() == 2) {
            canvas.drawLine(splitData.get(0)[0], splitData.get(0)[1], splitData.get(1)[0], splitData.get(1)[1], mPaint);
        }
    }
}
