/*
 * Tracks a finger gesture over the grid of Points, draws connecting lines into an offscreen
 * bitmap, and builds the pattern as a string of node numbers, which it reports through
 * GestureCallBack when the finger lifts. Lines joining visited nodes are kept in lineList and
 * redrawn after each clear, while the segment to the finger is redrawn on every move. setError
 * recolors lines and nodes, blocks input, and a Handler message clears everything one second
 * later; clearScreen resets lines and highlights. setPoints must be called before any touch,
 * because hit testing reads that shared list.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.rnplugin.trctgesturelockviewmanager.model.Point;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.R;

import java.util.ArrayList;
import java.util.List;

public class Drawl extends View {
    private static final String TAG = "Drawl";
    private static final int STROKE_WIDTH = 8;
    /**
     * Delay in milliseconds before an error display is cleared.
     */
    private static final int MESSAGE_DELAYED = 1000;
    private static final int CLEAR_SCREEN = 1001;
    private static final int EXTRA_DIVIDE = 6;
    public static final int LINE_ALMOST_POINT = 2;
    /**
     * Backing store for all drawing; onDraw only copies it to the screen.
     */
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    private List<Point> mPoints;
    private StringBuilder passWordSb;
    private List<Pair<Point, Point>> lineList;
    private int mov_x;
    private int mov_y;
    /**
     * While true, down and move events are ignored so the error display stays in place.
     */
    private boolean mErrorMode;
    private Point currentPoint;
    /**
     * True between finger down and finger up; clearScreen uses it to keep error mode set while the
     * finger is still down.
     */
    private boolean mIsTouched;
    /**
     * True from setError until the delayed clear runs, and it keeps down and up events from
     * leaving error mode early.
     */
    private boolean mIsTimeDelayed;
    private GestureCallBack callBack;

    public void setPoints(List<Point> points) {
        mPoints = points;
    }

    public void setGestureCallBack(GestureCallBack gestureCallBack) {
        callBack = gestureCallBack;
    }

    public Drawl(Context context) {
        super(context);

        int width = DensityUtil.getScreenDispalyWidth(context) / EXTRA_DIVIDE;

        paint = new Paint(Paint.DITHER_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(getResources().getColor(R.color.gesture_password_normal_line));
        paint.setAntiAlias(true);

        lineList = new ArrayList<>();
        passWordSb = new StringBuilder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // Created lazily because the measured width is unknown in the constructor, and made
            // square to match the square parent.
            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredWidth(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas();
            this.canvas.setBitmap(bitmap);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                // Outside the error delay, a new touch always starts in normal mode.
                if (!mIsTimeDelayed) {
                    mErrorMode = false;
                }
                if (!mErrorMode) {
                    mov_x = (int) event.getX();
                    mov_y = (int) event.getY();
                    // Touching down in a gap between nodes leaves currentPoint null, and the first
                    // node entered during a move then becomes the start.
                    currentPoint = getPointAt(mov_x, mov_y);
                    if (currentPoint != null) {
                        currentPoint.setHighLighted(true);
                        passWordSb.append(currentPoint.getNum());
                    }
                    invalidate();
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mErrorMode) {
                    // Wipes the bitmap and redraws only finished segments, so the loose segment to
                    // the finger from the previous move disappears.
                    clearScreenAndDrawList();
                    Point point = getPointAt((int) event.getX(), (int) event.getY());
                    if (currentPoint == null && point == null) {
                        return true;
                    }
                    if (currentPoint == null) {
                        currentPoint = point;
                        currentPoint.setHighLighted(true);
                        passWordSb.append(currentPoint.getNum());
                    }

                    // Already highlighted nodes are skipped, so each node joins the pattern at
                    // most once per gesture.
                    if (point != null && !currentPoint.equals(point) && !point.isHighLighted()) {
                        canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), point.getCenterX(),
                                point.getCenterY(), paint);
                        point.setHighLighted(true);
                        Pair pair = new Pair(currentPoint, point);
                        lineList.add(pair);
                        currentPoint = point;
                        passWordSb.append(currentPoint.getNum());
                    } else {
                        // No new node was reached, so a loose line is drawn from the last node to
                        // the finger.
                        canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), event.getX(), event.getY(), paint);
                    }

                    invalidate();
                }

                return true;

            case MotionEvent.ACTION_UP:

                mIsTouched = false;
                // During the error delay, lifting the finger does nothing.
                if (!mIsTimeDelayed) {
                    // Error mode can still be set here if the delayed clear ran while the finger
                    // was down; this lift then only leaves error mode and reports nothing.
                    if (mErrorMode) {
                        mErrorMode = false;
                    } else {
                        // The callback runs before the builder is reset, and lineList is left for
                        // the listener's clearScreen or setError to consume.
                        callBack.setPassWordAndLineListSize(passWordSb.toString(), lineList.size());
                        passWordSb = new StringBuilder();
                    }
                }

                break;
        }
        return true;
    }

    /**
     * Order matters: the bitmap is cleared and redrawn before the error pass recolors the lines,
     * and the delay flag is set before the clear message is posted.
     */
    public void setError() {
        mErrorMode = true;
        clearScreenAndDrawList();
        if (currentPoint != null) {
            currentPoint.setHighLightedError();
        }
        // Redraws every finished segment in the error color, marks both ends, then empties
        // lineList, so the next clear leaves nothing of the old pattern.
        ErrorScreenAndDrawList();
        mIsTimeDelayed = true;

        invalidate();
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN, MESSAGE_DELAYED);
    }

    // Clears the error state shortly after a wrong gesture has been shown
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == CLEAR_SCREEN) {
                clearScreen();
                mIsTimeDelayed = false;
            }
        }
    };

    /**
     * Called from the listener when a pattern is accepted and from the delayed message after an
     * error.
     */
    public void clearScreen() {
        lineList.clear();
        clearScreenAndDrawList();

        for (Point point : mPoints) {
            point.setHighLighted(false);
        }

        if (!mIsTouched) {
            mErrorMode = false;
        }

        invalidate();
    }

    private void ErrorScreenAndDrawList() {
        paint.setColor(getResources().getColor(R.color.gesture_password_error_line));
        for (Pair<Point, Point> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(),
                    pair.second.getCenterX(), pair.second.getCenterY(), paint);
            pair.first.setHighLightedError();
            pair.second.setHighLightedError();
        }
        lineList.clear();

        // Restores the normal color so later lines are drawn normally.
        paint.setColor(getResources().getColor(R.color.gesture_password_normal_line));
    }

    /**
     * Uses half-open ranges and returns the first match, or null in the gaps. Example with cells
     * of 100: column boxes are 16–84 and 116–184, so x 110 matches none.
     */
    private Point getPointAt(int x, int y) {
        for (Point point : mPoints) {
            int leftX = point.getLeftX();
            int rightX = point.getRightX();
            if (x >= leftX && x < rightX) {
                int topY = point.getTopY();
                int botY = point.getBottomY();
                if (y >= topY && y < botY) {
                    return point;
                }
            }
        }
        return null;
    }

    private void clearScreenAndDrawList() {
        // Color 0 with CLEAR mode makes every pixel transparent.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        for (Pair<Point, Point> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(),
                    pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Setting it to null lets onDraw create a fresh bitmap if the view is attached again.
        bitmap = null;

        if (mHandler != null) {
            // Drops a pending clear so it cannot run after detachment.
            mHandler.removeMessages(CLEAR_SCREEN);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Implemented by the manager. lineListSize counts segments, which is one fewer than the nodes
     * in the pattern, or zero when no node was touched.
     */
    public interface GestureCallBack {
        void setPassWordAndLineListSize(String passWord, int lineListSize);
    }

}
