/*
 * Draws a grid of colored points into stacked bitmaps shown by a zoomable PinchImageView, as four
 * LayerDrawable layers: stroke outlines, points, pile icon and marker icon. Grid coordinates
 * become pixels by multiplying by the cell pitch 2*radius+space, so radius and space must be set
 * before drawing. Each drawPoints call adds to the stored points and redraws all of them. The
 * redraw also sets the pan limits and may fill small enclosed regions found by a native contour
 * search. It then applies a one-time initial zoom and redraws the marker and pile. Changing the
 * width, height or pile icon builds new bitmaps, so existing pixels are lost until the next
 * redraw.
 */
package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pointmap.ContoursResult;
import com.calverex.smart.pointmap.PathInfo;
import com.calverex.smart.pointmap.PointJniUtil;
import com.calverex.smart.rnplugin.trctpointmap.R;

import java.util.ArrayList;
import java.util.List;

public class TRCTPointView extends RelativeLayout {

    private static final String TAG = TRCTPointView.class.getSimpleName();
    private PinchImageView ivPoint;
    private Paint paint = new Paint();
    private Paint stokePaint = new Paint();
    private LayerDrawable layerDrawable;
    private Drawable marker;
    private Drawable pile;
    private Drawable bottom;

    private Bitmap strokeMap;
    private Bitmap pointMap;
    private Bitmap markerMap;
    private Bitmap pileMap;


    private Canvas strokeCanvas;
    /**
     * Bitmap size in pixels, truncated to int when the layers are created; default 768.
     */
    private float bitmapWidth = 768;
    private float bitmapHeight = 768;
    /**
     * Points build up across drawPoints calls and are only emptied by clearData.
     */
    private List<PointInfo> pointDatas = new ArrayList<>();
    private float scaleRatio = 1;
    /**
     * Zoom centre in grid units, not pixels; scaleMap converts it with the cell pitch.
     */
    private int transX = 0;
    private int transY = 0;
    private float radius = 1;
    private float space = 0;

    private String pointType = "circle";
    private String strokeColor;
    private float strokeWidth = 0;
    /**
     * fillPoint does nothing unless this is above zero.
     */
    private int limitPointNum;
    /**
     * Once set to true, the initial zoom is never applied again; clearData does not reset it.
     */
    private boolean isScale = false;

    /**
     * Shared by drawPile, drawMarker and drawPointsInternal; fillPoint draws on it and relies on
     * it still wrapping pointMap from drawPointsInternal.
     */
    private Canvas canvas;
    /**
     * A 1x1 placeholder lets setBitmap and drawMarker read icon sizes before a real icon is
     * supplied.
     */
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int markerX = -1;
    private int markerY = -1;
    private Bitmap pileIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * -1 means no pile position; drawPile skips negative coordinates.
     */
    private int pileX = -1;
    private int pileY = -1;
    private String pointColor;

    public TRCTPointView(Context context) {
        this(context, null);
    }

    public TRCTPointView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TRCTPointView(Context context, AttributeSet attributeSet, int position) {
        super(context, attributeSet, position);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.panel_rl_point_map, this);
        ivPoint = rootView.findViewById(R.id.iv_point_map);
        // Builds the initial 768x768 layers so drawing works before any size is set.
        setBitmap();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        L.d(TAG, "setRadius radius = " + radius);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setPointType(String type) {
        this.pointType = type;
    }

    public void setWidth(float width) {
        this.bitmapWidth = width;
        // The new bitmaps are empty; call refresh to redraw the stored points into them.
        setBitmap();
    }

    public void setHeight(float height) {
        this.bitmapHeight = height;
        setBitmap();
    }

    public void setPileIcon(Bitmap icon) {
        this.pileIcon = icon;
        // The pile icon size sets the pile layer size and the other layers' insets, so the layers
        // must be rebuilt before the pile is drawn.
        setBitmap();
        drawPile();
    }

    public void setPilePosition(int x, int y) {
        this.pileX = x;
        this.pileY = y;
        drawPile();
    }

    public void setMarkerIcon(Bitmap icon) {
        this.markerIcon = icon;
        drawMarker();
    }

    public void setMarkerPosition(int x, int y) {
        this.markerX = x;
        this.markerY = y;
        drawMarker();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        if (!TextUtils.isEmpty(strokeColor)) {
            // parseColor throws on an unrecognised color string, and this call does not catch it.
            stokePaint.setColor(Color.parseColor(strokeColor.trim()));
        }
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public void setLimitPointNum(int pointNum) {
        this.limitPointNum = 0;
        L.i(TAG, "setLimitPointNum is called pointNum=" + pointNum);
    }

    public void setMaxScale(float maxScale) {
        this.ivPoint.setMaxScale(maxScale);
    }

    public void clearData() {
        L.i(TAG, "clearData is called ");
        pointDatas.clear();
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        setBitmap();
        // setBitmap leaves the view without an image, so the new layer stack must be attached
        // again here.
        ivPoint.setImageDrawable(layerDrawable);
    }

    private void setBitmap() {
        // Detaches the old layer stack before its bitmaps are replaced.
        ivPoint.setImageDrawable(null);
        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        // The pile layer is larger by the icon size, so an icon at the far grid edge still fits;
        // e.g. a 40x40 icon on a 768 map gives 808x808, and the other layers are inset 20 px.
        pileMap = Bitmap.createBitmap((int) bitmapWidth + pileIcon.getWidth(), (int) bitmapHeight + pileIcon.getHeight(), Bitmap.Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        Drawable stroke = new BitmapDrawable(getContext().getResources(), strokeMap);
        bottom = new BitmapDrawable(getContext().getResources(), pointMap);

        pile = new BitmapDrawable(getContext().getResources(), pileMap);

        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        layerDrawable = new LayerDrawable(new Drawable[]{stroke, bottom, pile, marker});
        // every layer except the pile is shifted by half the pile icon so the icon can overhang the map edge
        for (int i = 0; i < 4; i++) {
            if (i != 2) {
                layerDrawable.setLayerInsetTop(i, pileIcon.getHeight() / 2);
                layerDrawable.setLayerInsetLeft(i, pileIcon.getWidth() / 2);
            }
        }
    }

    /**
     * The values are only stored and checked here; scaleMap applies the zoom at most once.
     */
    public void scale(float scale, int x, int y) {
        scaleRatio = scale;
        transX = x;
        transY = y;
        L.d(TAG, "scale data  is called x=" + x + " y=" + y + " scale=" + scale);
        scaleMap();
    }

    public void drawPile() {
        if (null == pileMap) {
            return;
        }
        canvas = new Canvas(pileMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The pile layer is not inset, so this top-left corner lands half an icon up-left of the
        // point and the icon appears centred on it. With radius 2 and space 1 the pitch is 5, so
        // pileX 10 gives 50 px.
        float centerX = pileX * ((2 * radius + space));
        float centerY = pileY * ((2 * radius + space));
        // The layer is already cleared, so a negative position removes the pile.
        if (centerX >= 0 && centerY >= 0) {
            canvas.drawBitmap(pileIcon, centerX, centerY, null);
            pile.invalidateSelf();
        }
    }

    public void drawMarker() {
        if (null == markerMap) {
            return;
        }
        canvas = new Canvas(markerMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Half the icon size is subtracted so the icon centres on the point; the int division
        // truncates odd sizes.
        float centerX = markerX * ((2 * radius + space)) - markerIcon.getWidth() / 2;
        float centerY = markerY * ((2 * radius + space)) - markerIcon.getHeight() / 2;
        L.d(TAG, "drawMarker  cx=" + centerX + " cy=" + centerY);
        canvas.drawBitmap(markerIcon, centerX, centerY, null);
        marker.invalidateSelf();
    }

    public void refresh() {
        drawPointsInternal();
    }

    public void drawPoints(List<PointInfo> data) {
        // An empty list is ignored; only clearData removes points.
        if (null == pointMap || data.size() == 0) {
            return;
        }
        // Duplicates are not filtered and are drawn again.
        pointDatas.addAll(data);
        L.d(TAG, "drawPoints is called data=" + data.size());
        drawPointsInternal();
    }

    private void drawPointsInternal() {
        if (null == pointDatas || pointDatas.size() == 0) {
            return;
        }
        canvas = new Canvas(pointMap);
        // A line width of about 2*radius makes each drawn point about 2*radius across; a round cap
        // gives a circle, a square cap gives a square.
        paint.setStrokeWidth(2 * radius + 0.1f);
        paint.setStrokeCap(getStrokeCap());
        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            // The outline paint is wider by strokeWidth on each side and draws on the lower layer,
            // leaving a ring around each point.
            stokePaint.setStrokeWidth(2 * radius + 0.1f + 2 * strokeWidth);
            stokePaint.setStrokeCap(getStrokeCap());
        }
        // The bounding box starts at the first point; the earlier size check ensures there is one.
        int minX = pointDatas.get(0).getX();
        int maxX = pointDatas.get(0).getX();
        int minY = pointDatas.get(0).getY();
        int maxY = pointDatas.get(0).getY();
        // Both layers are cleared because every stored point is redrawn on each call.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (PointInfo pointInfo : pointDatas) {
            if (minX > pointInfo.getX()) {
                minX = pointInfo.getX();
            }
            if (maxX < pointInfo.getX()) {
                maxX = pointInfo.getX();
            }
            if (minY > pointInfo.getY()) {
                minY = pointInfo.getY();
            }
            if (maxY < pointInfo.getY()) {
                maxY = pointInfo.getY();
            }
            float cx = pointInfo.getX() * ((2 * radius + space));
            float cy = pointInfo.getY() * ((2 * radius + space));
            if (("transparent").equals(pointInfo.getColor())) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                try {
                    // If getColor is null or cannot be parsed, the exception is caught and the
                    // point uses the previous point's color.
                    paint.setColor(Color.parseColor(pointInfo.getColor().trim()));
                } catch (Exception e) {
                    L.e(TAG, "parseColor error,pointInfo.getColor():"+pointInfo.getColor());
                }
            }
            canvas.drawPoint(cx, cy, paint);
            if(!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(cx, cy, stokePaint);
            }
        }
        // The pan limits shrink by 20% on each side of the bounding box; e.g. x from 0 to 100
        // gives limits of 20*pitch to 80*pitch.
        float sim = (maxX - minX) * 0.2f;
        float sim2 = (maxY - minY) * 0.2f;
        ivPoint.setLimitRectF((minX + sim) * (2 * radius + space), (maxX - sim) * (2 * radius + space),
                (minY + sim2) * (2 * radius + space), (maxY - sim2) * (2 * radius + space));
        // This must come after the points are drawn, because the contour search reads pointMap.
        fillPoint();
        Drawable drawable = ivPoint.getDrawable();
        // If the stack is already shown it is only redrawn; after setBitmap or clearData it must
        // be attached again.
        if (drawable == layerDrawable) {
            ivPoint.invalidateDrawable(layerDrawable);
        } else {
            ivPoint.setBackgroundColor(Color.TRANSPARENT);
            ivPoint.setImageDrawable(layerDrawable);
        }
        // This runs after the attach because scaleMap only zooms while the layer stack is
        // displayed.
        scaleMap();
        drawMarker();
        drawPile();
    }

    private void scaleMap() {
        // The zoom runs only for a positive centre, only once, only while the stack is shown, and
        // only when radius is not 1.
        if (transX > 0 && transY > 0 && !isScale && ivPoint.getDrawable() == layerDrawable && radius != 1) {
            L.i(TAG, "scale is  called transX=" + transX + " transY=" + transY + " scale=" + scaleRatio+"radius ="+radius);
            isScale = true;
            ivPoint.scaleByPoint(scaleRatio, transX * ((2 * radius + space)), transY * ((2 * radius + space)));
        }
    }

    private void fillPoint() {
        if (limitPointNum > 0 && null != pointColor) {
            paint.setColor(Color.parseColor(pointColor.trim()));
            paint.setStyle(Paint.Style.FILL);
            stokePaint.setStyle(Paint.Style.FILL);
            ArrayList<ArrayList<PathInfo>> fillInfo = new ArrayList<>();
            // The contour search runs on the freshly drawn point bitmap.
            ContoursResult contoursResult = PointJniUtil.find_contours(pointMap);
            ArrayList<ArrayList<Integer>> hierarchysList = contoursResult.getHierarchysList();
            ArrayList<ArrayList<PathInfo>> contoursList = contoursResult.getContoursList();
            float[] areas = contoursResult.getAreas();

            // Regions are only filled when more than one contour exists.
            if (hierarchysList.size() > 1) {
                int size = hierarchysList.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<Integer> hierarchyData = hierarchysList.get(i);
                    // Contours whose hierarchy entry has 1 at index 2 or -1 at index 3 are never
                    // filled.
                    if (hierarchyData.get(2) == 1 || hierarchyData.get(3) == -1) {
                        continue;
                    }
                    // Only contours smaller than limitPointNum points are filled, using the area
                    // per point. For example, radius 2 gives 23 per point, so a limit of 5 fills
                    // areas below 115.
                    if (areas[i] < getPixelNum() * limitPointNum) {
                        fillInfo.add(contoursList.get(i));
                    }
                }
            }

            if (fillInfo.size() > 0) {
                L.d(TAG, "fillPoint size=" + fillInfo.size());
                for (ArrayList<PathInfo> pathInfos : fillInfo) {
                    // The fill uses pointColor, and the outline layer gets the same shape so
                    // filled regions also have an outline.
                    canvas.drawPath(getPath(pathInfos), paint);
                    if(!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                        strokeCanvas.drawPath(getPath(pathInfos), stokePaint);
                    }
                }
            }
        }
    }

    private Paint.Cap getStrokeCap() {
        if (pointType.equals("circle")) {
            return Paint.Cap.ROUND;
        }
        return Paint.Cap.SQUARE;
    }

    /**
     * Builds a closed polygon from the contour vertices. A single vertex only sets a start point
     * and draws nothing.
     */
    private Path getPath(ArrayList<PathInfo> pathInfos) {
        Path mPath = new Path();
        for (int j = 0; j < pathInfos.size(); j++) {
            if (j == 0) {
                // setLastPoint on an empty Path sets the starting vertex without drawing a line.
                mPath.setLastPoint(pathInfos.get(j).getX(), pathInfos.get(j).getY());
            }else if (j == pathInfos.size() - 1) {
                mPath.lineTo(pathInfos.get(j).getX(), pathInfos.get(j).getY());
                // Joins the last vertex back to the first to close the shape.
                mPath.lineTo(pathInfos.get(0).getX(), pathInfos.get(0).getY());
            } else {
                mPath.lineTo(pathInfos.get(j).getX(), pathInfos.get(j).getY());
            }
        }
        return mPath;
    }

    /**
     * Returns an area per point for each radius band up to 4; a larger radius returns 0, so the
     * threshold in fillPoint becomes 0.
     */
    private int getPixelNum() {
        if (radius <= 1) {
            return 7;
        } else if (radius > 1 && radius <= 2) {
            return 23;
        } else if (radius > 2 && radius <= 3) {
            return 47;
        } else if (radius > 3 && radius <= 4) {
            return 79;
        }
        return 0;
    }
}
