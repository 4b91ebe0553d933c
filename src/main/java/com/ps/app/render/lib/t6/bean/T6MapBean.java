/*
 * Parses a binary map frame into a T6MapBean and maps its cells into areas for drawing. parseData
 * reads a fixed 24-byte header and LZ4-decompresses the cell block that follows. It splits that
 * block into the cell grid, two region bytes and auto-area records, then assigns each cell to a
 * MapAutoAreaBean by its encoded id. Any trailing bytes give an optional path section, then
 * virtual-wall and forbidden-zone blocks. Once the view geometry inherited from MapConvertView is
 * set, parsePointData scales areas and the charge point into view coordinates.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.PointF;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.Lz4Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图数据解析封装类
 */
public class T6MapBean extends MapConvertView implements Cloneable {

    /**
     * 通信协议版本
     */
    private byte mProtocolVersion;

    /**
     * 地图类型
     */
    private byte mType;

    /**
     * 地图原点x单位m
     */
    private float mMapOx;
    /**
     * 地图原点y单位m
     */
    private float mMapOY;
    /**
     * 地图分辨率 单位像素/0.01m
     */
    private float mMapResolution;

    /**
     * 分语义地图数据长度
     */
    private int mPixLen;

    /**
     * 分语义地图数据-压缩-长度
     */
    private int mPixLz4len;

    /**
     * 原始地图数据
     */
    private byte[] mMapData;

    /**
     * 全局数据
     */
    private byte mRegionId;
    /**
     * Read from the byte right after the cell grid in the decompressed block, and passed to
     * MapAutoAreaBean.parseData as the number of records to expect.
     */
    private byte mRegionCount;

    /**
     * 自动区域
     */
    private List<MapAutoAreaBean> mAutoAreaData;

    /**
     * 轨迹
     */
    private PathBean mPathBean;

    /**
     * 回充点位置点
     */
    private PointF mChargeHandlePoint;

    /**
     * 限制区域，虚拟墙，禁区，可共用一个数据结构
     */
    private List<AreaBean> mRestrictedAreaList;

    /**
     * Converts the string with ByteUtil.cast2Byte and parses the bytes the same way as the byte[]
     * overload.
     */
    public static T6MapBean parseData(String data) {
        return parseData(ByteUtil.cast2Byte(data));
    }

    /**
     * 地图解析
     */
    public static T6MapBean parseData(byte[] arrData) {
        // Fixed header layout: version [0], id [1–2], type [3], width [4–5], height [6–7], origin
        // [8–11], resolution [12–13], charge point [14–17], unpacked length [18–21], packed length
        // [22–23]; compressed data starts at 24.
        final T6MapBean data = new T6MapBean();
        // 1.协议版本
        data.setProtocolVersion(arrData[0]);
        // 2.地图id 2字节
        data.setMapId(ByteUtil.byteCastInt(new byte[]{arrData[1], arrData[2]}));

        // 3.地图类型 1字节
        data.setType(arrData[3]);

        // 4.地图宽度 2字节
        data.setWidth(ByteUtil.byteCastInt(arrData[4], arrData[5]));

        // 5.地图高度 2字节
        data.setHeight(ByteUtil.byteCastInt(arrData[6], arrData[7]));

        // 6.地图原点x坐标 2字节 单位为0.1米
        data.setMapOx(ByteUtil.byteCastShort(arrData[8], arrData[9]) / 10.0f);

        // 7.地图原点y坐标 2字节 单位为0.1米
        data.setMapOY(ByteUtil.byteCastShort(arrData[10], arrData[11]) / 10.0f);

        // 8.地图分辨率 2字节 单位像素/0.01m
        data.setMapResolution(ByteUtil.byteCastInt(arrData[12], arrData[13]) / 100.0f);

        // 9.回充点位置坐标 4字节 单位为0.1米
        Integer[] handle = new Integer[]{
                ByteUtil.byteCastInt(arrData[14], arrData[15]) / 10,
                ByteUtil.byteCastInt(arrData[16], arrData[17]) / 10
        };
        // Integer division truncates to whole units, so a raw value of 125 is stored as 12.
        data.setChargeHandlePos(handle);

        // 10.分语义地图解压后的长度 4字节
        data.setPixLen(ByteUtil.byteCastInt(arrData[18], arrData[19], arrData[20], arrData[21]));
        // 11.分语义地图压缩后的长度 2字节
        data.setPixLz4len(ByteUtil.byteCastInt(arrData[22], arrData[23]));

        //12.分语义地图数据，LZ4 压缩
        checkRange(24, data.getPixLz4len(), arrData.length);
        // The product is taken as a long so a large width times height cannot overflow int before
        // the check.
        long mapSize = (long) data.getHeight() * data.getWidth();
        // The unpacked block must hold every cell plus the region id and count bytes. For example,
        // 100×50 = 5000 cells needs pixLen of at least 5002.
        if (data.getPixLen() < 2 || mapSize > data.getPixLen() - 2L) {
            throw new IllegalArgumentException("map data length out of range");
        }

        final byte[] pixLz4Data = new byte[data.getPixLz4len()];

        System.arraycopy(arrData, 24, pixLz4Data, 0, data.getPixLz4len());

        // Decompression is asked for exactly pixLen bytes. A shorter or null result is rejected so
        // the later reads at mapDataSize, mapDataSize+1 and the auto-area copy stay inside the
        // array.
        final byte[] pixData = Lz4Util.decompressorByte(pixLz4Data, data.getPixLen());
        if (pixData == null || pixData.length < data.getPixLen()) {
            throw new IllegalArgumentException("map data length out of range");
        }

        // The cast cannot lose bits, because mapSize is already bounded by pixLen - 2.
        final byte[] mapData = new byte[(int) mapSize];
        int mapDataSize = mapData.length;
        System.arraycopy(pixData, 0, mapData, 0, mapDataSize);
        //区域ID
        data.setRegionId(pixData[mapDataSize]);
        //区域总数
        data.setRegionCount(pixData[mapDataSize + 1]);

        // Everything after the grid and the two region bytes is auto-area data. For example,
        // pixLen 5010 with 5000 cells leaves 8 bytes.
        int autoAreaCount = data.getPixLen() - (mapDataSize + 2);
        final byte[] autoAreaData = new byte[autoAreaCount];
        System.arraycopy(pixData, mapDataSize + 2, autoAreaData, 0, autoAreaCount);

        final List<MapAutoAreaBean> autoAreaList = MapAutoAreaBean.parseData(autoAreaData, data.getRegionCount());
        data.setAutoAreaData(autoAreaList);
        // Logged before setMapData, so the raw grid is not part of the JSON.
        ByteUtil.i("T6MapBean", new Gson().toJson(data));

        // Must be set before initPointData, which reads the grid back through getMapData.
        data.setMapData(mapData);

        // Version 2 packs a 5-bit area id above three flag bits. Other versions pack a 6-bit id
        // above a 2-bit kind.
        if (data.getProtocolVersion() == 0x02) {
            initPointData02(data);
        } else {
            initPointData(data);
        }

        //去掉没有点的区域
        for (int i = 0; i < autoAreaList.size(); i++) {
            if (autoAreaList.get(i).getPoints().isEmpty()) {
                // Runs after point assignment, because areas created there or listed in the header
                // may receive no cells. Stepping i back keeps the element that shifted into slot i
                // from being skipped.
                autoAreaList.remove(i);
                i--;
            }
        }

        // Bytes after the compressed block hold the optional sections that follow.
        int leaveLen = arrData.length - (24 + data.getPixLz4len());
        if (leaveLen > 0) {
            byte[] leaveData = new byte[leaveLen];
            System.arraycopy(arrData, 24 + data.getPixLz4len(), leaveData, 0, leaveLen);
            // A zero first byte marks a path section. Otherwise the whole remainder is treated as
            // the wall and forbidden-zone data.
            if (leaveData[0] == 0) {
                //有轨迹数据
                PathBean pathBean = PathBean.parseData(leaveData);
                data.setPathBean(pathBean);
                int pathLen;
                // An lz4len of zero means raw path points of 4 bytes each, so 10 points occupy 40
                // bytes. Otherwise the packed length is used.
                if (pathBean.getLz4len() == 0) {
                    pathLen = pathBean.getCount() * 4;
                } else {
                    //压缩后的数据长度
                    pathLen = pathBean.getLz4len();
                }
                checkRange(1 + 12, pathLen, leaveLen);
                // The path section is a 1-byte marker, a 12-byte header and the point data, all
                // skipped before the wall data.
                int lens = 1 + 12 + pathLen;
                int newLeaveLen = leaveLen - lens;
                byte[] newLeave = new byte[newLeaveLen];
                System.arraycopy(leaveData, lens, newLeave, 0, newLeaveLen);
                leaveData = newLeave;
            }

            if (leaveData.length > 0) {
                List<AreaBean> restrictedArea = new ArrayList<>();
                int offset = 0;
                int virtualWallLen;
                // Byte 1 selects the wall block's length form: zero means a 1-byte length at [2]
                // plus 4 header bytes, otherwise a 4-byte length at [2–5] plus 7.
                if (leaveData[1] == 0) {
                    virtualWallLen = ByteUtil.byteCastInt(leaveData[2]) + 4;
                } else {
                    virtualWallLen = ByteUtil.byteCastInt(leaveData[2], leaveData[3], leaveData[4], leaveData[5]) + 7;
                }
                checkRange(offset, virtualWallLen, leaveData.length);
                byte[] virtualWallByte = new byte[virtualWallLen];
                System.arraycopy(leaveData, offset, virtualWallByte, 0, virtualWallByte.length);
                // The full wall block, header included, is handed over, because parseDataEz
                // locates its own payload.
                List<VirtualWallBean> list = VirtualWallBean.parseDataEz(virtualWallByte);
                restrictedArea.addAll(list);

                int forbiddenLen;
                int forbiddenOffset;
                // The forbidden block begins where the wall block ends and uses the same selector
                // byte at relative offset 1, with the same 1-byte or 4-byte length forms.
                if (leaveData[virtualWallByte.length + 1] == 0) {
                    forbiddenLen = ByteUtil.byteCastInt(leaveData[virtualWallByte.length + 2]);
                    forbiddenOffset = 4;
                } else {
                    forbiddenLen = ByteUtil.byteCastInt(leaveData[virtualWallByte.length + 2], leaveData[virtualWallByte.length + 3],
                            leaveData[virtualWallByte.length + 4], leaveData[virtualWallByte.length + 5]);
                    forbiddenOffset = 7;
                }

                // A zero length skips the forbidden block entirely.
                if (forbiddenLen > 0) {
                    checkRange(virtualWallLen, forbiddenLen + forbiddenOffset, leaveData.length);
                    byte[] restrictedData = new byte[forbiddenLen + forbiddenOffset];
                    System.arraycopy(leaveData, virtualWallLen, restrictedData, 0, restrictedData.length);
                    List<AreaBean> restrictedAreaList = RestrictedAreaBean.parseData(restrictedData);
                    restrictedArea.addAll(restrictedAreaList);
                }

                // Left unset when empty, so getRestrictedAreaList returns null rather than an
                // empty list for frames with no restrictions.
                if (!restrictedArea.isEmpty()) {
                    data.setRestrictedAreaList(restrictedArea);
                }
            }
        }

        return data;
    }

    /**
     * Rejects a slice that starts or extends past total. Writing the test as length > total -
     * offset avoids the int overflow that offset + length could hit. For example, offset 24,
     * length 100 and total 110 fails because 100 > 86.
     */
    private static void checkRange(int offset, int length, int total) {
        if (offset < 0 || length < 0 || offset > total || length > total - offset) {
            throw new IllegalArgumentException("map data length out of range");
        }
    }

    /**
     * Deep-copies the auto areas, the path and a non-empty restricted list. Every other field
     * keeps whatever super.clone gives it. The auto-area list must be non-null, as it is after
     * parseData.
     */
    @Override
    public T6MapBean clone() throws CloneNotSupportedException {
        T6MapBean bean = (T6MapBean) super.clone();
        List<MapAutoAreaBean> cloneAutoAreaData = new ArrayList<>();
        for (MapAutoAreaBean autoAreaBean : this.getAutoAreaData()) {
            cloneAutoAreaData.add(autoAreaBean.clone());
        }
        bean.setAutoAreaData(cloneAutoAreaData);

        PathBean pathBean = this.getPathBean();
        if (pathBean != null) {
            bean.setPathBean(pathBean.clone());
        }
        List<AreaBean> restrictedAreaList = this.getRestrictedAreaList();
        if (restrictedAreaList != null && !restrictedAreaList.isEmpty()) {
            List<AreaBean> cloneRestrictedAreaList = new ArrayList<>();
            for (AreaBean areaBean : restrictedAreaList) {
                cloneRestrictedAreaList.add(areaBean.clone());
            }
            bean.setRestrictedAreaList(cloneRestrictedAreaList);
        }

        return bean;
    }

    /**
     * 激进算法，每点一次就循环一次，有点浪费性能
     */
    private static void initPointData(T6MapBean data) {
        // Each cell holds the area id in bits 2–7 and a kind in bits 0–1. For example, 0x15 gives
        // id 5 and kind 1, which is then remapped to 62.
        byte[] sementicData = data.getMapData();
        int autoAreaId;
        int areaNo;
        MapAutoAreaBean areaBean;
        List<MapAutoAreaBean> mapAutoAreaBeans = data.getAutoAreaData();
        for (int y = 0; y < data.getHeight(); y++) {
            for (int x = 0; x < data.getWidth(); x++) {
                // 分区ID的bit位(第 2 位至第 7 位合起来组成分区ID值，即左移两位，0x3F)
                autoAreaId = (sementicData[y * data.getWidth() + x] >> 2) & 0x3F;
                areaNo = sementicData[y * data.getWidth() + x] & 0x03;
                // Kind 3 cells belong to no area and are skipped.
                if (areaNo != 0x03) {
                    if (areaNo == 0x01) {
                        //禁区，id设置为62
                        autoAreaId = 62;
                    }
                    areaBean = null;
                    // A linear search per cell makes the cost cells × areas. The first cell seen
                    // with a new id creates its area, so the list order follows the scan.
                    for (MapAutoAreaBean item : mapAutoAreaBeans) {
                        if (item.getAutoAreaId() == autoAreaId) {
                            areaBean = item;
                            break;
                        }
                    }

                    if (areaBean == null) {
                        //初始化
                        areaBean = new MapAutoAreaBean(autoAreaId);
                        areaBean.initDrawInfo();
                        mapAutoAreaBeans.add(areaBean);
                    }
                    areaBean.add(x, y);
                }
            }
        }
    }

    private static void initPointData02(T6MapBean data) {
        byte[] sementicData = data.getMapData();
        int autoAreaId;
        MapAutoAreaBean areaBean;
        List<MapAutoAreaBean> mapAutoAreaBeans = data.getAutoAreaData();
        for (int y = 0; y < data.getHeight(); y++) {
            for (int x = 0; x < data.getWidth(); x++) {
                // The mask drops sign-extension bits. For example, 0xF1 (byte -15) >> 3 is -2, and
                // -2 & 0x1F = 30, which becomes 62.
                autoAreaId = ((sementicData[y * data.getWidth() + x] >> 3) & 0x1F);

                if (autoAreaId == 30) {
                    //禁区，id设置为62
                    autoAreaId = 62;
                }
                // Ids 28, 29 and 31 are merged into the single shared area 99.
                if (autoAreaId == 0x1C || autoAreaId == 0x1D || autoAreaId == 0x1F || autoAreaId == 0x20) {
                    autoAreaId = 99;
                }

                // Only cells whose low three bits are non-zero are assigned to an area.
                if ((sementicData[y * data.getWidth() + x] & 0x07) != 0) {
                    areaBean = null;
                    for (MapAutoAreaBean item : mapAutoAreaBeans) {
                        if (item.getAutoAreaId() == autoAreaId) {
                            areaBean = item;
                            break;
                        }
                    }

                    if (areaBean == null) {
                        //初始化
                        areaBean = new MapAutoAreaBean(autoAreaId);
                        areaBean.initDrawInfo();
                        mapAutoAreaBeans.add(areaBean);
                    }
                    areaBean.add(x, y);
                }

            }
        }
    }

    /**
     * Requires the ratio and offsets from MapConvertView to be set first. A charge position of
     * exactly (0,0) is treated as absent, so mChargeHandlePoint stays null.
     */
    public void parsePointData() {
        //将点进行偏移缩放
        long startTime = System.currentTimeMillis();
        for (MapAutoAreaBean areaBean : mAutoAreaData) {
            areaBean.preProcess(getScreenOrMapRatio(), getOffsetWidth(), getOffsetHeight());
        }
        LogUtils.d("解析地图数据耗时:" + (System.currentTimeMillis() - startTime));

        Integer[] handlePos = getChargeHandlePos();
        if (handlePos != null && handlePos.length == 2) {
            float x2 = handlePos[0];
            float y2 = handlePos[1];
            if (x2 != 0 || y2 != 0) {
                x2 = T6MapDataUtil.mapToViewConvert(x2, getScreenOrMapRatio(), getOffsetWidth());
                y2 = T6MapDataUtil.mapToViewConvert(y2, getScreenOrMapRatio(), getOffsetHeight());
                mChargeHandlePoint = new PointF(x2, y2);
            }
        }


    }

    public byte getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte mProtocolVersion) {
        this.mProtocolVersion = mProtocolVersion;
    }

    public byte getType() {
        return mType;
    }

    public void setType(byte mType) {
        this.mType = mType;
    }

    public float getMapOx() {
        return mMapOx;
    }

    public void setMapOx(float mMapOx) {
        this.mMapOx = mMapOx;
    }

    public float getMapOY() {
        return mMapOY;
    }

    public void setMapOY(float mMapOY) {
        this.mMapOY = mMapOY;
    }

    public float getMapResolution() {
        return mMapResolution;
    }

    public void setMapResolution(float mMapResolution) {
        this.mMapResolution = mMapResolution;
    }

    public int getPixLen() {
        return mPixLen;
    }

    public void setPixLen(int mPixLen) {
        this.mPixLen = mPixLen;
    }

    public int getPixLz4len() {
        return mPixLz4len;
    }

    public void setPixLz4len(int mPixLz4len) {
        this.mPixLz4len = mPixLz4len;
    }

    public byte[] getMapData() {
        return mMapData;
    }

    public void setMapData(byte[] mMapData) {
        this.mMapData = mMapData;
    }

    public byte getRegionId() {
        return mRegionId;
    }

    public void setRegionId(byte mRegionId) {
        this.mRegionId = mRegionId;
    }

    public byte getRegionCount() {
        return mRegionCount;
    }

    public void setRegionCount(byte mRegionCount) {
        this.mRegionCount = mRegionCount;
    }

    /**
     * 是否已分区
     */
    public boolean isRegion() {
        // Only ids 0–31 count as real regions, so the forbidden area 62 and merged area 99 alone
        // report false.
        List<MapAutoAreaBean> autoAreaData = getAutoAreaData();
        if (autoAreaData == null || autoAreaData.isEmpty()) {
            return false;
        }
        int areaCount = 0;
        for (MapAutoAreaBean areaBean : autoAreaData) {
            //只统计id在0到31之间的区域
            if (!(areaBean.getAutoAreaId() < 0 || areaBean.getAutoAreaId() > 31)) {
                areaCount = areaCount + 1;
            }
        }
        //没有已分区就判断为未分区
        return areaCount > 0;
    }

    public List<MapAutoAreaBean> getAutoAreaData() {
        return mAutoAreaData;
    }

    public void setAutoAreaData(List<MapAutoAreaBean> mAutoAreaData) {
        this.mAutoAreaData = mAutoAreaData;
    }

    public PathBean getPathBean() {
        return mPathBean;
    }

    public void setPathBean(PathBean pathBean) {
        this.mPathBean = pathBean;
    }

    public PointF getChargeHandlePoint() {
        return mChargeHandlePoint;
    }

    public List<AreaBean> getRestrictedAreaList() {
        return mRestrictedAreaList;
    }

    public void setRestrictedAreaList(List<AreaBean> mRestrictedAreaList) {
        this.mRestrictedAreaList = mRestrictedAreaList;
    }
}
