/*
 * Models one map region, either a room or a zone, as an ordered list of control points plus its
 * type, cleaning settings and two cached icons. parseData builds areas from a device byte packet,
 * using one of two layouts chosen by a length byte or by command 0x4f. preProcess must run before
 * drawing: it turns the points into a closed view-space Path and a centroid. Type, draw-info,
 * order and gear setters keep the clean-mode icon current through initModelBitmap. Colors come
 * from a static pool whose style objects are shared by every instance.
 */
package com.ps.app.render.lib.t6.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.a900.bean.CustomizAeraDrawInfo;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ： 区域，包括禁区，房间
 */
public class AreaBean implements Cloneable {

    /**
     * Filled once by the static block. Several type keys map to the same CustomizAeraDrawInfo
     * object, so changing one entry's colors changes every area whose type shares that style.
     */
    protected static Map<AreaTypeBean, CustomizAeraDrawInfo> mCustomAreaColorPool = new HashMap<>();
    /**
     * Built lazily by getNameBitmap and cleared by setName, so the next call redraws it with the
     * new text.
     */
    private Bitmap mNameBitmap;
    /**
     * Rebuilt by initModelBitmap and null while mBitmapConfig is 0.
     */
    private Bitmap mCleanModeBitmap;
    /**
     * List order matters: preProcess links the points in this order, and initCtrlPointType gives
     * each point a role by its index.
     */
    private List<AreaCtrlPointBean> mPointFList = new ArrayList<>();
    /**
     * Holds view coordinates and is rebuilt by preProcess; clone gives the copy a new empty Path.
     */
    protected Path mPath = new Path();
    //显示类型
    private AreaShowTypeBean mShowType = AreaShowTypeBean.ONLY_SHOW;
    //区域类型
    private AreaTypeBean mAreaType = AreaTypeBean.TYPE_VIRTUAL_WALL;
    //绘制颜色信息
    private CustomizAeraDrawInfo mAreaDrawInfo = mCustomAreaColorPool.get(AreaTypeBean.TYPE_VIRTUAL_WALL);
    //中心点
    private PointF mCenterPoint = new PointF();
    //区域名
    private String mName;
    //区域id
    private int mId;
    //清扫顺序
    private int mCleaningOrder;
    //清扫次数
    private int mCleaningTimes;
    //是否被选中
    private boolean mIsSelected;
    //当前操作的点的序号
    private int mCurrCtrlPointIndex = -1;
    //吸力档位
    private int mSuctionGears = 0xff;
    //水箱档位
    private int mCisternGears = 0xff;
    //清扫模式的按键配置
    private int mBitmapConfig;

    static {
        // Runs when the class is first loaded, so the application instance and its resources must
        // already be available.
        final Resources resources = BaseApplication.getInstance().getResources();

        //禁止清扫的颜色样式
        CustomizAeraDrawInfo mForbidAllInfo = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_forbid_all_def));
        mForbidAllInfo.setEditColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_edit));
        mForbidAllInfo.setFrameColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_frame));
        mForbidAllInfo.setPointColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_point));
        // The forbid-all style is shared by six keys: virtual walls and the rectangle and polygon
        // restricted areas for all and for sweeper.
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_VIRTUAL_WALL, mForbidAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER, mForbidAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL, mForbidAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL, mForbidAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER, mForbidAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER, mForbidAllInfo);
        //禁拖区域的颜色样式
        CustomizAeraDrawInfo mForbidMopAllInfo = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_forbid_mop_def));
        mForbidMopAllInfo.setEditColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_edit));
        mForbidMopAllInfo.setFrameColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_frame));
        mForbidMopAllInfo.setPointColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_point));
        // The mop style is shared by the rectangle and polygon mop zones and the mop virtual wall.
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP, mForbidMopAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP, mForbidMopAllInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_VIRTUAL_WALL_MOP, mForbidMopAllInfo);
        //重点清扫
        CustomizAeraDrawInfo mPointForbidInfo = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_point_def));
        mPointForbidInfo.setEditColor(resources.getColor(R.color.map_lds_customize_area_point_edit));
        mPointForbidInfo.setFrameColor(resources.getColor(R.color.map_lds_customize_area_point_frame));
        mPointForbidInfo.setPointColor(resources.getColor(R.color.map_lds_customize_area_point_point));
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_POSE_AREA, mPointForbidInfo);
        //一般区域
        CustomizAeraDrawInfo mNormalInfo = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_normal_def));
        mNormalInfo.setEditColor(resources.getColor(R.color.map_lds_customize_area_normal_edit));
        mNormalInfo.setFrameColor(resources.getColor(R.color.map_lds_customize_area_normal_frame));
        mNormalInfo.setPointColor(resources.getColor(R.color.map_lds_customize_area_normal_point));
        // Rectangle and polygon normal areas share a single style object.
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_AREA_NORMAL, mNormalInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL, mNormalInfo);
        //深度区域
        CustomizAeraDrawInfo mDepthInfo = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_depth_def));
        mDepthInfo.setEditColor(resources.getColor(R.color.map_lds_customize_area_depth_edit));
        mDepthInfo.setFrameColor(resources.getColor(R.color.map_lds_customize_area_depth_frame));
        mDepthInfo.setPointColor(resources.getColor(R.color.map_lds_customize_area_depth_point));
        // The depth style is also stored under the staging key, but setAreaType never reads that
        // key; staging areas get the normal or depth style depending on cleaning times.
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_AREA_DEPTH, mDepthInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_POLYGON_AREA_DEPTH, mDepthInfo);
        mCustomAreaColorPool.put(AreaTypeBean.TYPE_STAGING_AREA, mDepthInfo);
    }

    /**
     * Shallow copy from Object.clone, so bitmaps, draw info and the center PointF are shared with
     * the original. The points are rebuilt as new beans holding new PointF values with the same
     * point type, so moving the copy's points leaves the original alone. The path is replaced with
     * an empty one, so preProcess must run on the copy before it is drawn.
     */
    @Override
    public AreaBean clone() throws CloneNotSupportedException {
        AreaBean obj = (AreaBean) super.clone();
        obj.setPath(new Path());
        List<AreaCtrlPointBean> list = new ArrayList<>();
        for (AreaCtrlPointBean bean : getPointFList()) {
            list.add(new AreaCtrlPointBean(bean.getPointType(), new PointF(bean.getPointF().x, bean.getPointF().y)));
        }
        obj.setPointFList(list);
        return obj;
    }

    /**
     * 根据字节数据生成区域
     */
    public static List<AreaBean> parseData(String data) {
        // Converts the string to bytes with ByteUtil.cast2Byte and passes them to the byte
        // overload.
        return parseData(ByteUtil.cast2Byte(data));
    }

    /**
     * 初始化清扫模式的图标Bitmap
     */
    public void initModelBitmap() {
        // A config of 0 means no icon should be shown, so any old bitmap is dropped.
        if (mBitmapConfig == 0) {
            mCleanModeBitmap = null;
            return;
        }
        BaseApplication context = BaseApplication.getInstance();
        //区域颜色
        int regColor = mAreaDrawInfo.getSelColor();
        int order = getCleaningOrder();
        // Bit 0 shows the order, bit 1 the suction gear and bit 2 the water gear. Hidden gears are
        // passed as -2. Example: config 0x5 with order 3, suction 2 and water 1 gives order 3,
        // laser -2 and water 1.
        boolean mShowOrder = (mBitmapConfig & 0x1) == 0x1;
        boolean mShowLaser = (mBitmapConfig & 0x2) == 0x2;
        int mLaserGears = getSuctionGears();
        mLaserGears = mShowLaser ? mLaserGears : -2;
        boolean mShowWater = (mBitmapConfig & 0x4) == 0x4;
        int mWaterGears = getCisternGears();
        mWaterGears = mShowWater ? mWaterGears : -2;
        order = mShowOrder ? order : 0;
        // A hidden order and an order of 0 both reach the bitmap utility as -1.
        if (order == 0) {
            order = -1;
        }
        mCleanModeBitmap = AreaModelBitmapUtil.createOrderAndModelBitmap(context, regColor, order, mWaterGears, mLaserGears);
    }

    /**
     * 根据字节数据生成区域
     */
    public static List<AreaBean> parseData(byte[] data) {
        // Logs the whole input packet as JSON before parsing.
        ByteUtil.i("AreaBean", "待解析的数据:" + new Gson().toJson(data));
        int dataIndex = ByteUtil.getDataStartIndex(data);
        byte[] tmp;
        // Returns an empty list when there is no byte left for the layout selector, or when data
        // is null.
        if (!hasBytes(data, dataIndex, 1)) {
            return new ArrayList<>();
        }
        //分割数据
        int dataLen = ByteUtil.byteCastInt(new byte[]{data[dataIndex++]});
        // For command 0x4f the selector byte has already been consumed but is overridden, so
        // layout 3 is always used.
        if (ByteUtil.getCmd(data) == 0x4f) {
            dataLen = 3;
        }
        List<AreaBean> result = new ArrayList<>();
        // Layout 1: a mark byte and an area count, then for each area a point count, 4 bytes per
        // point, a name length and the name.
        if (dataLen == 1 && hasBytes(data, dataIndex, 2)) {
            //区域标识，2为深度区域
            byte mark = data[dataIndex++];
            //区域数量
            int total = ByteUtil.byteCastInt(new byte[]{data[dataIndex++]});
            //解析数据
            areaLoop:
            for (int i = 0; i < total; i++) {
                // Layout 1 carries no ids, so the loop index is used as the id.
                AreaBean alreadyBean = new AreaBean();
                alreadyBean.setId(i);
                // On truncated data, parsing stops but areas already added are kept.
                if (!hasBytes(data, dataIndex, 1)) {
                    break;
                }
                //点数量
                byte count = data[dataIndex++];
                //解析每个点
                for (int j = 0; j < count; j++) {
                    // Leaves both loops, dropping the area whose points are incomplete.
                    if (!hasBytes(data, dataIndex, 4)) {
                        break areaLoop;
                    }
                    //点控制类型 没有用到
                    AreaCtrlPointTypeBean areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_NULL;
                    //具体点
                    PointF pointF = new PointF();
                    //X
                    tmp = new byte[]{data[dataIndex++], data[dataIndex++]};
                    // Each coordinate is a 16-bit value in tenths, so a raw 300 becomes 30.0.
                    pointF.x = ByteUtil.byteCastShort(tmp) / 10.0f;
                    //Y
                    tmp = new byte[]{data[dataIndex++], data[dataIndex++]};
                    pointF.y = ByteUtil.byteCastShort(tmp) / 10.0f;
                    alreadyBean.addPoint(new AreaCtrlPointBean(areaCtrlPointTypeBean, pointF));
                }
                //区域类型
                if (mark == 2) {
                    //深度区域
                    alreadyBean.setAreaType(AreaTypeBean.TYPE_AREA_DEPTH);
                } else {
                    // Any mark other than 2 gives a normal area. setAreaType also picks the colors
                    // and refreshes the icon.
                    alreadyBean.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                }
                // A missing name-length byte or a short name ends parsing before this area is
                // added.
                if (!hasBytes(data, dataIndex, 1)) {
                    break;
                }
                //区域名字长度
                int nameLen = ByteUtil.byteCastInt(new byte[]{data[dataIndex++]});
                if (!hasBytes(data, dataIndex, nameLen)) {
                    break;
                }
                byte[] nameBytes = new byte[nameLen];
                // Copies nameLen bytes from the current index, which still points at the start of
                // the name.
                System.arraycopy(data, dataIndex, nameBytes, 0, nameLen);
                alreadyBean.setName(new String(nameBytes, StandardCharsets.UTF_8));
                //移动数据下标
                dataIndex += 19;
                // A freshly parsed bean still has mBitmapConfig 0, so this leaves the icon null
                // until getCleanModeBitmap supplies a config.
                alreadyBean.initModelBitmap();
                result.add(alreadyBean);
            }
        } else if (dataLen == 3 && hasBytes(data, dataIndex, 1)) {
            //区域数量
            int total = ByteUtil.byteCastInt(new byte[]{data[dataIndex++]});
            //解析数据
            areaLoop:
            for (int i = 0; i < total; i++) {
                AreaBean alreadyBean = new AreaBean();
                // Seven bytes cover the 4-byte id, one skipped byte, the room/zone flag and the
                // point count.
                if (!hasBytes(data, dataIndex, 7)) {
                    break;
                }
                //区域id
                tmp = new byte[]{data[dataIndex++], data[dataIndex++], data[dataIndex++], data[dataIndex++]};
                int id = ByteUtil.byteCastInt(tmp);
                alreadyBean.setId(id);
                //跳过1字节
                dataIndex += 1;
                //房间or区域fg：0:房间,1:区域
                byte fgByte = data[dataIndex++];
                //点数量
                byte count = data[dataIndex++];
                //解析每个点
                for (int j = 0; j < count; j++) {
                    if (!hasBytes(data, dataIndex, 4)) {
                        break areaLoop;
                    }
                    //点控制类型 没有用到
                    AreaCtrlPointTypeBean areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_NULL;
                    //具体点
                    PointF pointF = new PointF();
                    //X
                    tmp = new byte[]{data[dataIndex++], data[dataIndex++]};
                    pointF.x = ByteUtil.byteCastShort(tmp) / 10.0f;
                    //Y
                    tmp = new byte[]{data[dataIndex++], data[dataIndex++]};
                    pointF.y = ByteUtil.byteCastShort(tmp) / 10.0f;
                    alreadyBean.addPoint(new AreaCtrlPointBean(areaCtrlPointTypeBean, pointF));
                }
                // Eleven bytes cover the clean-type byte, order, one skipped byte, suction, water,
                // five skipped bytes and the name-length byte.
                if (!hasBytes(data, dataIndex, 11)) {
                    break;
                }
                //区域清扫类型，2为深度
                byte polygonAreaFg = data[dataIndex++];
                // The flag picks rectangle or polygon and the clean type picks depth or normal.
                // Example: flag 1 with clean type 2 gives TYPE_POLYGON_AREA_DEPTH. Unknown flags
                // give a normal rectangle.
                switch (fgByte) {
                    case 0:
                        if (polygonAreaFg == 2) {
                            alreadyBean.setAreaType(AreaTypeBean.TYPE_AREA_DEPTH);
                        } else {
                            alreadyBean.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                        }
                        break;
                    case 1:
                        if (polygonAreaFg == 2) {
                            alreadyBean.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
                        } else {
                            alreadyBean.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
                        }
                        break;
                    default:
                        alreadyBean.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                        break;
                }
                //清扫顺序
                alreadyBean.setCleaningOrder(ByteUtil.byteCastInt(new byte[]{data[dataIndex++]}));
                //跳过1字节
                dataIndex += 1;
                //吸力档位
                alreadyBean.setSuctionGears(ByteUtil.byteCastInt(new byte[]{data[dataIndex++]}));
                //水箱档位
                alreadyBean.setCisternGears(ByteUtil.byteCastInt(new byte[]{data[dataIndex++]}));
                //跳过未解析的字节
                dataIndex += 4;
                dataIndex += 1;
                //区域名字长度
                int nameLen = ByteUtil.byteCastInt(new byte[]{data[dataIndex++]});
                if (!hasBytes(data, dataIndex, nameLen)) {
                    break;
                }
                byte[] nameBytes = new byte[nameLen];
                System.arraycopy(data, dataIndex, nameBytes, 0, nameLen);
                alreadyBean.setName(new String(nameBytes, StandardCharsets.UTF_8));
                //移动数据下标
                dataIndex += 19;
                alreadyBean.initModelBitmap();
                result.add(alreadyBean);
            }
        }
        ByteUtil.i("AreaBean", "解析后的数据:" + new Gson().toJson(result));
        return result;
    }

    /**
     * True when length bytes are available starting at index. Written as index <= data.length -
     * length so that a large length cannot overflow the sum. Example: with a 10-byte array and
     * length 4, index 6 passes and index 7 fails. A length of 0 at index == data.length passes.
     */
    private static boolean hasBytes(byte[] data, int index, int length) {
        return data != null && index >= 0 && length >= 0 && index <= data.length - length;
    }

    /**
     * 预处理地图数据
     */
    public void preProcess(T6MapBean mapBean) {
        // Reset first so that repeated calls replace the outline instead of appending to it.
        mPath.reset();
        List<PointF> tmpPoints = new ArrayList<>();
        for (int i = 0; i < mPointFList.size(); i++) {
            AreaCtrlPointBean areaPointBean = mPointFList.get(i);
            // World-to-view conversion depends on the given map bean, so this must run again
            // whenever the map transform changes.
            float viewX = T6MapDataUtil.worldToViewConvertX(areaPointBean.getPointF().x, mapBean);
            float viewY = T6MapDataUtil.worldToViewConvertY(areaPointBean.getPointF().y, mapBean);
            tmpPoints.add(new PointF(viewX, viewY));
            // The first point starts the subpath and the rest draw edges in list order.
            if (i == 0) {
                mPath.moveTo(viewX, viewY);
            } else {
                mPath.lineTo(viewX, viewY);
            }
        }
        // Closing joins the last point back to the first.
        mPath.close();
        // The centroid is computed from the view points, so getCenterPoint returns view
        // coordinates.
        mCenterPoint = T6MapDataUtil.getCenterOfGravityPoint(tmpPoints);
    }

    /**
     * 初始化控制点的控制类型
     */
    public void initCtrlPointType() {
        // With no points, the roles are left as they are.
        List<AreaCtrlPointBean> points = getPointFList();
        if (points.isEmpty()) {
            return;
        }
        //如果是编辑状态
        if (getShowType() == AreaShowTypeBean.EDIT) {
            //矩形禁区
            if (getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP
                    || getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL
                    || getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER) {
                // Rectangles: index 1 only deletes, index 2 stretches, and indices 0 and 3 get no
                // control. Indices above 3 keep their current type.
                for (int i = 0; i < points.size(); i++) {
                    AreaCtrlPointBean areaCtrlPointTypeBean = points.get(i);
                    if (i == 0) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
                    } else if (i == 1) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_ONLY_DELETE);
                    } else if (i == 2) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_STRETCH);
                    } else if (i == 3) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
                    }
                }
            } else if (getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL
                    || getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER
                    || getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP
                    || getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL
                    || getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                //多边形禁区
                int pointCount = points.size();
                // Polygons: index 1 deletes, index 2 shrinks and the rest move, then the last
                // index is overwritten with add. Example: 4 points give move, delete, minus, add;
                // 2 points give move, add.
                for (int i = 0; i < pointCount; i++) {
                    AreaCtrlPointBean area = points.get(i);
                    if (i == 1) {
                        area.setPointType(AreaCtrlPointTypeBean.TYPE_DELETE);
                    } else if (i == 2) {
                        area.setPointType(AreaCtrlPointTypeBean.TYPE_MINUS);
                    } else {
                        area.setPointType(AreaCtrlPointTypeBean.TYPE_MOVE);
                    }
                    if (i == pointCount - 1) {
                        area.setPointType(AreaCtrlPointTypeBean.TYPE_ADD);
                    }
                }
            } else if (getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL
                    || getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH) {
                //矩形区域
                for (int i = 0; i < points.size(); i++) {
                    AreaCtrlPointBean areaCtrlPointTypeBean = points.get(i);
                    if (i == 0) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
                    } else if (i == 1) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_ONLY_DELETE);
                    } else if (i == 2) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_STRETCH);
                    } else if (i == 3) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
                    }
                }
            } else if (getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                // Staging areas match the rectangle layout except that index 0 rotates. In edit
                // mode, types not listed here, such as virtual walls, keep their current point
                // types.
                for (int i = 0; i < points.size(); i++) {
                    AreaCtrlPointBean areaCtrlPointTypeBean = points.get(i);
                    if (i == 0) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_ROTATE);
                    } else if (i == 1) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_ONLY_DELETE);
                    } else if (i == 2) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_STRETCH);
                    } else if (i == 3) {
                        areaCtrlPointTypeBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
                    }
                }
            }

        } else {
            //如果是其他状态
            for (AreaCtrlPointBean pointBean : points) {
                // Outside edit mode, every point is set to have no control.
                pointBean.setPointType(AreaCtrlPointTypeBean.TYPE_NULL);
            }
        }
    }

    /**
     * Stays empty until preProcess has been called.
     */
    public Path getPath() {
        return mPath;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public void addPoint(AreaCtrlPointTypeBean ctrlType, PointF p) {
        addPoint(new AreaCtrlPointBean(ctrlType, p));
    }

    public void addPoint(AreaCtrlPointBean p) {
        this.mPointFList.add(p);
    }

    public AreaCtrlPointBean getPoint(int index) {
        return mPointFList.get(index);
    }

    /**
     * Returns the live list, so adding or removing through it changes this area directly.
     */
    public List<AreaCtrlPointBean> getPointFList() {
        return mPointFList;
    }

    /**
     * Stores the given list itself, so the caller and this bean share it.
     */
    public void setPointFList(List<AreaCtrlPointBean> pointFList) {
        mPointFList = pointFList;
    }

    public AreaShowTypeBean getShowType() {
        return mShowType;
    }

    public void setShowType(AreaShowTypeBean showType) {
        mShowType = showType;
    }

    public AreaTypeBean getAreaType() {
        return mAreaType;
    }

    /**
     * A staging area uses the normal style when cleaning times is 1 and the depth style otherwise.
     * setCleaningTimes applies the same rule, so the result does not depend on which of the two is
     * called first.
     */
    public void setAreaType(AreaTypeBean areaType) {
        mAreaType = areaType;
        if (mAreaType == AreaTypeBean.TYPE_STAGING_AREA) {
            if (getCleaningTimes() == 1) {
                setAreaDrawInfo(mCustomAreaColorPool.get(AreaTypeBean.TYPE_AREA_NORMAL));
            } else {
                setAreaDrawInfo(mCustomAreaColorPool.get(AreaTypeBean.TYPE_AREA_DEPTH));
            }
        } else {
            setAreaDrawInfo(mCustomAreaColorPool.get(mAreaType));
        }
    }

    public CustomizAeraDrawInfo getAreaDrawInfo() {
        return mAreaDrawInfo;
    }

    /**
     * Always refreshes the icon, because its color comes from this info.
     */
    public void setAreaDrawInfo(CustomizAeraDrawInfo areaDrawInfo) {
        this.mAreaDrawInfo = areaDrawInfo;
        //更新模式按钮图标
        initModelBitmap();
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public int getCurrCtrlPointIndex() {
        return mCurrCtrlPointIndex;
    }

    /**
     * Starts at -1.
     */
    public void setCurrCtrlPointIndex(int currCtrlPointIndex) {
        mCurrCtrlPointIndex = currCtrlPointIndex;
    }

    /**
     * Holds (0,0) until preProcess sets it to the view-space centroid.
     */
    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    public String getName() {
        return mName;
    }

    /**
     * Clears the cached name bitmap so the new name is drawn on the next request.
     */
    public void setName(String name) {
        mName = name;
        mNameBitmap = null;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getCleaningOrder() {
        return mCleaningOrder;
    }

    /**
     * Refreshes the icon only when the order actually changes.
     */
    public void setCleaningOrder(int cleaningOrder) {
        if (cleaningOrder != mCleaningOrder) {
            mCleaningOrder = cleaningOrder;
            //更新模式按钮图标
            initModelBitmap();
        }
    }

    public int getCleaningTimes() {
        return mCleaningTimes;
    }

    /**
     * Only staging areas restyle here: a value of 1 selects the normal style and any other value
     * the depth style.
     */
    public void setCleaningTimes(int cleaningTimes) {
        mCleaningTimes = cleaningTimes;
        if (mAreaType == AreaTypeBean.TYPE_STAGING_AREA) {
            if (getCleaningTimes() == 1) {
                setAreaDrawInfo(mCustomAreaColorPool.get(AreaTypeBean.TYPE_AREA_NORMAL));
            } else {
                setAreaDrawInfo(mCustomAreaColorPool.get(AreaTypeBean.TYPE_AREA_DEPTH));
            }
        }
    }

    public int getSuctionGears() {
        return mSuctionGears;
    }

    /**
     * Starts at 0xff, so setting 0xff again does not refresh the icon.
     */
    public void setSuctionGears(int suctionGears) {
        if (mSuctionGears != suctionGears) {
            mSuctionGears = suctionGears;
            //更新模式按钮图标
            initModelBitmap();
        }
    }

    public int getCisternGears() {
        return mCisternGears;
    }

    /**
     * Same rule as suction: the icon is rebuilt only on a real change from the 0xff default.
     */
    public void setCisternGears(int cisternGears) {
        if (mCisternGears != cisternGears) {
            mCisternGears = cisternGears;
            //更新模式按钮图标
            initModelBitmap();
        }
    }

    /**
     * Built on first request. An empty or null name falls back to "room" plus the id, so id 5
     * shows "room5". Drawn with a semi-transparent black and white color pair.
     */
    public Bitmap getNameBitmap() {
        if (mNameBitmap == null) {
            String autoName = getName();
            if (TextUtils.isEmpty(autoName)) {
                autoName = "room" + getId();
            }
            mNameBitmap = AreaModelBitmapUtil.getAutoAreaNameBitmap(Color.parseColor("#33000000"), Color.WHITE, autoName);
        }
        return mNameBitmap;
    }

    /**
     * Rebuilds only when the config differs from the last one, so repeated calls with 0x3 build
     * the icon once.
     */
    public Bitmap getCleanModeBitmap(int bitmapConfig) {
        if (mBitmapConfig != bitmapConfig) {
            mBitmapConfig = bitmapConfig;
            initModelBitmap();
        }
        return mCleanModeBitmap;
    }
}
