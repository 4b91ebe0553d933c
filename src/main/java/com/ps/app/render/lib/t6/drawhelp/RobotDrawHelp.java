/*
 * Draws the robot icon at the charger's handle point while charging, or at the reported robot
 * position otherwise. autoRotate turns the canvas to the robot's heading. The icon is loaded and
 * the paint created on the first draw that has a position.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

/**
 * @description 扫地机机器人绘制
 */
public class RobotDrawHelp implements DrawHelpInterface {

    private Paint mPaint;

    private Bitmap mRobotBitmap;

    protected int mRobotBitmapRadius = SizeUtils.dp2px(20); //机器人的绘制大小

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {

        PointF robotPos = mapDataInterface.getRobotPos();
        //充电时优先画在充电座位置，没有充电座位置则用机器人位置
        PointF chargeHandlePoint = mapDataInterface.isCharge() ? mapDataInterface.getMapBean().getChargeHandlePoint() : null;
        // Nothing is drawn when the chosen point is null.
        robotPos = chargeHandlePoint != null ? chargeHandlePoint : robotPos;
        if (robotPos == null) {
            return;
        }

        if (mRobotBitmap == null) {
            mRobotBitmap = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00008);
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        float mRobotBitmapRadius = this.mRobotBitmapRadius; //机器人绘制的大小
        // The 20dp size shrinks only above zoom 1, and by at most half: zoom 1.5 gives about
        // 13.3dp and zoom 4 gives 10dp.
        float scale = mapDataInterface.getScale(); //获取地图缩放值
        if (scale > 1) {
            mRobotBitmapRadius = this.mRobotBitmapRadius / Math.min(scale, 2);
        }
        drawBitmap(canvas, mapDataInterface, mPaint, mRobotBitmap, robotPos, mRobotBitmapRadius);
    }

    @Override
    public void autoRotate(Canvas canvas, MapDataInterface mapDataInterface, PointF robotPos) {
        // Runs only when robot angle analysis is on. The net turn about the robot is 90 degrees
        // minus the robot's angle, so an angle of 30 gives 60 degrees clockwise.
        if (mapDataInterface.isAnalyzeRobotAngle()) {
            //先顺时针旋转90度
            canvas.rotate(90, robotPos.x, robotPos.y);
            //再按机器人角度反向旋转
            float rotate = mapDataInterface.getRobotRotate() * -1;
            canvas.rotate(rotate, robotPos.x, robotPos.y);
        }
    }
}
