/*
 * Decodes a virtual-wall block into VirtualWallBean objects and converts their endpoints for
 * display. Each wall gets two control points in world units: a delete handle at the start and a
 * move handle at the end. preProcess converts both into view coordinates, kept in the start and
 * end fields for drawing.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟墙
 *
 */
public class VirtualWallBean extends AreaBean {

    //start 起点
    private PointF mStartPoint;
    //end 结束点
    private PointF mEndPoint;

    @Override
    public VirtualWallBean clone() throws CloneNotSupportedException {
        // Relies on AreaBean's clone for the control points. The start and end fields are carried
        // over as super.clone copies them.
        return (VirtualWallBean) super.clone();
    }

    public static List<VirtualWallBean> parseDataEz(String dataStr) {
        return parseDataEz(ByteUtil.cast2Byte(dataStr));
    }

    /**
     * 解析虚拟墙数据
     */
    public static List<VirtualWallBean> parseDataEz(byte[] data) {
        // ByteUtil finds where the payload starts and which command byte the block carries, and
        // that command chooses between the two layouts below.
        int sessionIndex = ByteUtil.getDataStartIndex(data);
        byte funByte = ByteUtil.getCmd(data);

        //虚拟墙坐标是世界坐标,UI需要转换坐标
        List<VirtualWallBean> mVirtualWallList = new ArrayList<>();

        // Layout 0x13 is a count byte, then 8 bytes per wall (four 2-byte values in tenths). The
        // area type is left unset in this layout.
        if (funByte == 0x13) {
            int offset = sessionIndex;

            byte[] objectCount = new byte[1];
            objectCount[0] = data[offset++];
            int count = ByteUtil.byteCastInt(objectCount);
            VirtualWallBean bean;

            for (int i = 0; i < count; i++) {
                bean = new VirtualWallBean();
                PointF startPoint = new PointF();
                PointF endPoint = new PointF();
                byte[] startXBytes = new byte[2];
                startXBytes[0] = data[offset++];
                startXBytes[1] = data[offset++];
                // Raw values are in tenths, so 35 becomes 3.5.
                startPoint.x = ByteUtil.byteCastShort(startXBytes) / 10.0f;

                byte[] startYBytes = new byte[2];
                startYBytes[0] = data[offset++];
                startYBytes[1] = data[offset++];
                startPoint.y = ByteUtil.byteCastShort(startYBytes) / 10.0f;

                byte[] endXBytes = new byte[2];
                endXBytes[0] = data[offset++];
                endXBytes[1] = data[offset++];
                endPoint.x = ByteUtil.byteCastShort(endXBytes) / 10.0f;

                byte[] endYBytes = new byte[2];
                endYBytes[0] = data[offset++];
                endYBytes[1] = data[offset++];
                endPoint.y = ByteUtil.byteCastShort(endYBytes) / 10.0f;


                // The insertion order matters: preProcess reads index 0 as the start and index 1
                // as the end.
                bean.addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_DELETE, startPoint));
                //终点
                bean.addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_VIRTUAL_WALL_MOVE, endPoint));
                mVirtualWallList.add(bean);


            }
        } else {
            //虚拟墙
            int offset = sessionIndex + 1;


            byte[] objectCount = new byte[1];
            objectCount[0] = data[offset++];
            int count = ByteUtil.byteCastInt(objectCount);

            VirtualWallBean bean;

            for (int i = 0; i < count; i++) {
                bean = new VirtualWallBean();

                // Type 1 marks a sweeper-only wall, type 2 a mop-only wall, and any other value a
                // general wall.
                byte type = data[offset++];
                switch (type) {
                    case 1:
                        bean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER);
                        break;
                    case 2:
                        bean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL_MOP);
                        break;
                    default:
                        bean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL);
                }

                PointF startPoint = new PointF();
                PointF endPoint = new PointF();
                byte[] startXBytes = new byte[2];
                startXBytes[0] = data[offset++];
                startXBytes[1] = data[offset++];
                startPoint.x = ByteUtil.byteCastShort(startXBytes) / 10.0f;

                byte[] startYBytes = new byte[2];
                startYBytes[0] = data[offset++];
                startYBytes[1] = data[offset++];
                startPoint.y = ByteUtil.byteCastShort(startYBytes) / 10.0f;

                byte[] endXBytes = new byte[2];
                endXBytes[0] = data[offset++];
                endXBytes[1] = data[offset++];
                endPoint.x = ByteUtil.byteCastShort(endXBytes) / 10.0f;

                byte[] endYBytes = new byte[2];
                endYBytes[0] = data[offset++];
                endYBytes[1] = data[offset++];
                endPoint.y = ByteUtil.byteCastShort(endYBytes) / 10.0f;


                bean.addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_DELETE, startPoint));
                //终点
                bean.addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_VIRTUAL_WALL_MOVE, endPoint));
                mVirtualWallList.add(bean);


                LogUtils.d("VirtualWallBean:" + new Gson().toJson(bean));
            }
        }


        LogUtils.d("VirtualWallBean:" + new Gson().toJson(mVirtualWallList));
        return mVirtualWallList;
    }


    @Override
    public void preProcess(T6MapBean mapBean) {
        // Expects the two control points added by parseDataEz. The stored points stay in world
        // units while the converted copies go to start and end.
        PointF pointF0 = getPoint(0).getPointF();
        PointF pointF1 = getPoint(1).getPointF();

        float newX = T6MapDataUtil.worldToViewConvertX(pointF0.x, mapBean);
        float newY = T6MapDataUtil.worldToViewConvertY(pointF0.y, mapBean);
        setStartPoint(new PointF(newX, newY));

        float newX2 = T6MapDataUtil.worldToViewConvertX(pointF1.x, mapBean);
        float newY2 = T6MapDataUtil.worldToViewConvertY(pointF1.y, mapBean);
        setEndPoint(new PointF(newX2, newY2));

    }


    public PointF getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(PointF mStartPoint) {
        this.mStartPoint = mStartPoint;
    }

    public PointF getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(PointF mEndPoint) {
        this.mEndPoint = mEndPoint;
    }

    @Override
    public Bitmap getNameBitmap() {
        // Walls carry no name label, so there is no bitmap to draw.
        return null;
    }

    @Override
    public void initModelBitmap() {

    }
}
