/*
 * Holds one area's cells as an ordered list of points with running coordinate sums, plus its name,
 * tag, activity state and per-area fan, water pump and clean-order values, and builds two overlay
 * bitmaps from them. Setting a new non-empty name rebuilds the name bitmap at once. The
 * order-and-model bitmap is rebuilt only when initModelBitmap is called, and it reads the two show
 * flags, the context and the draw info, so those must be set first. Equality and hash code depend
 * on mId alone.
 */
package com.ps.app.render.lib.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;

import com.ps.app.render.lib.a900.bean.AeraDrawInfo;
import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoAreaBean implements AreaModelAndOrderInterface
{

    public int mId;
    /**
     * Running sums of every x and y passed to addPoint; only addPoint changes them, and only by
     * adding.
     */
    public int mSumX, mSumY;

    /**
     * Keeps a source coordinate pair next to a converted pair; the constructor takes the source
     * pair first.
     */
    public static class MyPoint
    {
        public int x;
        public int y;
        public int srcX;
        public int srcY;

        public MyPoint(int srcx, int srcy, int x, int y)
        {
            this.x = x;
            this.y = y;
            this.srcX = srcx;
            this.srcY = srcy;
        }
    }

    public AutoAreaBean()
    {
    }

    public AutoAreaBean(int id)
    {
        mId = id;
    }

    public void addPoint(int srcx, int srcy, int x, int y)
    {
        mSumX += x;
        mSumY += y;
        mPoints.add(new MyPoint(srcx, srcy, x, y));
    }

    /**
     * Takes the row of the middle point by list index, then centres x across every point on that
     * row. An empty point list throws on the first get.
     */
    public Point getAreaCenterPoint()
    {
        Point point = new Point();
        point.x = mPoints.get(mPoints.size() / 2).x;
        point.y = mPoints.get(mPoints.size() / 2).y;
        int startX = 10000;
        int endX = 0;
        // The middle point always matches its own row, so the loop finds at least one point.
        for (MyPoint myPoint : mPoints)
        {
            if (myPoint.y == point.y)
            {
                startX = Math.min(startX, myPoint.x);
                endX = Math.max(endX, myPoint.x);
            }
        }
        // Example: row points at x 3, 5 and 9 give startX 3 and endX 9, so x = 3 + 6 / 2 = 6.
        point.x = startX + (endX - startX) / 2;
        return point;
    }

    /**
     * Insertion order matters here, since getAreaCenterPoint picks its row by list position.
     */
    public List<MyPoint> mPoints = new ArrayList<>();


    private String mName;
    private String mTag;
    private AreaActive active;

    public AeraDrawInfo mAeraDrawInfo;
    private Context mContext;

    private Bitmap mOrderAndModelBitmap;
    @Override
    public int getFanLevel()
    {
        return fanLevel;
    }

    @Override
    public void setFanLevel(int fanLevel)
    {
        this.fanLevel = fanLevel;
    }

    @Override
    public int getWaterPump()
    {
        return waterPump;
    }

    @Override
    public void setWaterPump(int waterPump)
    {
        this.waterPump = waterPump;
    }

    /**
     * Each starts at -1; initModelBitmap forwards these values to the bitmap builder.
     */
    private int fanLevel = -1;
    private int waterPump = -1;
    private int cleanOrder = -1;

    private Bitmap mAreaNameBitmap;

    public Context getContext()
    {
        return mContext;
    }

    public void setContext(Context context)
    {
        this.mContext = context;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {

        // TextUtils.equals treats two nulls as equal, so an unchanged name skips rebuilding the
        // bitmap.
        if (TextUtils.equals(mName, name))
        {
            return;
        }

        mName = name;

        // An empty or null name returns early inside initNameBitmap, leaving any earlier name
        // bitmap in place.
        initNameBitmap();

    }

    public String getTag()
    {
        return mTag;
    }

    public void setTag(String tag)
    {
        this.mTag = tag;
    }

    @Override
    public AreaActive getActive()
    {
        return this.active;
    }

    @Override
    public void setActive(AreaActive active)
    {
        this.active = active;
    }

    @Override
    public int getCleanOrder()
    {
        return cleanOrder;
    }

    @Override
    public void setCleanOrder(int cleanOrder)
    {
        this.cleanOrder = cleanOrder;
    }

    protected boolean mIsShowAreaOrder;
    public boolean isShowAreaOrder()
    {
        return mIsShowAreaOrder;
    }

    public void setAeraDrawInfo(AeraDrawInfo info)
    {
        this.mAeraDrawInfo = info;
    }

    public void setShowAreaOrder(boolean showAreaOrder)
    {
        mIsShowAreaOrder = showAreaOrder;
    }

    protected boolean mIsShowAreaFanWater;
    public boolean isShowAreaFanWater()
    {
        return mIsShowAreaFanWater;
    }

    public void setShowAreaFanWater(boolean showAreaFanWater)
    {
        mIsShowAreaFanWater = showAreaFanWater;
    }

    public Bitmap getOrderAndModelBitmap(){
        return mOrderAndModelBitmap;
    }

    public Bitmap getAreaNameBitmap(){
        return mAreaNameBitmap;
    }


    public void setOrderAndModelBitmap(Bitmap bitmap){
        this.mOrderAndModelBitmap=bitmap;
    }


    @Override
    public void initModelBitmap()
    {
        // -2 marks fan and water as hidden, which is distinct from the -1 default for unset
        // values.
        int waterPump = -2;
        int fanLevel = -2;
        if (isShowAreaFanWater()){
            waterPump = this.waterPump;
            fanLevel = this.fanLevel;
        }

        int cleanOrder = -1;
        if (isShowAreaOrder()){
            cleanOrder = this.cleanOrder;
        }
        // An order of 0 is passed on as -1, the same as a hidden order.
        if(cleanOrder==0){
            cleanOrder=-1;
        }
        // With no draw info nothing is rebuilt, and the existing bitmap is kept.
        if(null!=mAeraDrawInfo){
            int color = mAeraDrawInfo.getSelColor();
            if(null!=mOrderAndModelBitmap){
                // After recycle, any bitmap obtained earlier from getOrderAndModelBitmap can no
                // longer be drawn.
                mOrderAndModelBitmap.recycle();//及时清除
            }
            mOrderAndModelBitmap= AreaModelBitmapUtil.createOrderAndModelBitmap(mContext, color, cleanOrder, waterPump, fanLevel);
        }
    }

    /** 创建区域名称的bitmap*/
    public void initNameBitmap(){
        String name=getName();
        if(TextUtils.isEmpty(name)){
            return;
        }
        // Draws white text on translucent black, alpha 0x33.
        int bgColor=Color.parseColor("#33000000");
        int textColor=Color.WHITE;
        mAreaNameBitmap= AreaModelBitmapUtil.getAutoAreaNameBitmap(bgColor,textColor,name);
    }


    /**
     * Only mId is compared, so two beans with the same id but different points, names or bitmaps
     * are equal; this matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() !=obj.getClass()){
            return false;
        }
        AutoAreaBean bean=(AutoAreaBean) obj;
        if(mId!=bean.mId){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result=mId;
        return result;
    }
}
