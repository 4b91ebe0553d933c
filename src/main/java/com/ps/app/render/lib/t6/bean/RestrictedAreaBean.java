/*
 * Decodes restricted-area records from a message into AreaBean objects, each with an area type and
 * a list of control points. parseData handles two layouts, chosen by the message's command byte: a
 * compact one for command 0x1b, and an extended one that adds an optional subtype and a name field
 * for each area. Point coordinates arrive as pairs of two-byte values in tenths.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RestrictedAreaBean extends AreaBean {

    public static List<AreaBean> parseData(String msg) {
        byte[] bytes = ByteUtil.cast2Byte(msg);
        return parseData(bytes);
    }

    /**
     * The 0x1b layout is an area count followed, for each area, by a type byte, a point count and
     * 4 bytes per point. The other layout puts a layout byte before the count, adds a subtype byte
     * to each area when that byte isn't 1, and follows the points with a name length byte and a
     * fixed 19-byte name field.
     */
    public static List<AreaBean> parseData(byte[] bytes) {
        int index = ByteUtil.getDataStartIndex(bytes);
        byte cmd= ByteUtil.getCmd(bytes);
        List<AreaBean> list = new ArrayList<>();
        if(cmd==0x1b){
            int num = ByteUtil.byteCastInt(bytes[index]);
            index++;
            for (int i = 0; i < num; i++) {
                RestrictedAreaBean areaBean = new RestrictedAreaBean();

                // A type byte of 2 gives the MOP variant; any other value gives ALL.
                if(bytes[index]!=2){
                    areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                }else{
                    areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP);
                }
                index++;
                int ctrlPointNum = ByteUtil.byteCastInt(bytes[index]);
                index++;
                for (int j = 0; j < ctrlPointNum; j++) {
                    AreaCtrlPointTypeBean areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_NULL;
                    // Only the second control point is delete-only and only the third can be
                    // stretched; every other point, including the first, gets TYPE_NULL.
                    if (j == 1) {
                        areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_ONLY_DELETE;
                    } else if (j == 2) {
                        areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_STRETCH;
                    }
                    PointF pointF = new PointF();
                    //2个字节
                    pointF.x = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;
                    index++;
                    index++;
                    // Both coordinates are divided by 10, so a stored 250 becomes 25.0.
                    pointF.y = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;
                    index++;
                    index++;
                    AreaCtrlPointBean point = new AreaCtrlPointBean(areaCtrlPointTypeBean, pointF);
                    areaBean.addPoint(point);
                }
                list.add(areaBean);
            }
        }else{
            byte areaType=bytes[index];
            index++;
            int num = ByteUtil.byteCastInt(bytes[index]);
            index++;
            for (int i = 0; i < num; i++) {
                RestrictedAreaBean areaBean = new RestrictedAreaBean();

                // The post-increments move the cursor past the type byte and, when present, the
                // subtype byte.
                byte type=bytes[index++];
                byte subType=0;
                if(areaType!=1){
                    subType=bytes[index++];
                }

                // Subtype 1 gives a polygon area, MOP when type is 2 and ALL otherwise. Any other
                // nonzero subtype gives plain ALL. Subtype 0, which is always the case when the
                // layout byte is 1, uses the compact layout's rule: type 2 gives MOP.
                if(subType!=0){
                    if(subType==1){
                        if(type==2){
                            areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP);
                        }else{
                            areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
                        }
                    }else{
                        areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                    }
                }else{
                    if(type==2){
                        areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP);
                    }else{
                        areaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                    }
                }


                int ctrlPointNum = ByteUtil.byteCastInt(bytes[index]);
                index++;
                for (int j = 0; j < ctrlPointNum; j++) {
                    AreaCtrlPointTypeBean areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_NULL;
                    if (j == 1) {
                        areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_ONLY_DELETE;
                    } else if (j == 2) {
                        areaCtrlPointTypeBean = AreaCtrlPointTypeBean.TYPE_STRETCH;
                    }
                    PointF pointF = new PointF();
                    //2个字节
                    pointF.x = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;
                    index++;
                    index++;
                    pointF.y = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;
                    index++;
                    index++;
                    AreaCtrlPointBean point = new AreaCtrlPointBean(areaCtrlPointTypeBean, pointF);
                    areaBean.addPoint(point);
                }
                int nameLen= ByteUtil.byteCastInt(bytes[index]);
                index++;
                byte[] nameBytes= new byte[nameLen];
                System.arraycopy(bytes,index,nameBytes,0,nameBytes.length);
                // Only the first nameLen bytes of the field are decoded as UTF-8.
                String name = new String(nameBytes, StandardCharsets.UTF_8);
                areaBean.setName(name);
                // The cursor moves 19 bytes past the length byte whatever nameLen is, so the next
                // area starts after the fixed field.
                index=index+19;
                list.add(areaBean);
            }
        }
        // Logs the parsed list as JSON under the RestrictedAreaBean tag.
        ByteUtil.i("RestrictedAreaBean", "解析后的数据:" + new Gson().toJson(list));

        return list;
    }

    @Override
    public void initModelBitmap() {

    }

    /**
     * Restricted areas have no name image.
     */
    @Override
    public Bitmap getNameBitmap() {
        return null;
    }
}
