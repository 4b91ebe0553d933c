/*
 * Lays out nine node images in a 3×3 grid inside a square and builds a matching Point hit box for
 * each, which it hands to the Drawl that tracks touches. onMeasure derives the cell size from the
 * width. onLayout creates or rebuilds the Points and places the images in the same boxes.
 * setInputError and clearScreen forward feedback to the Drawl.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverex.smart.rnplugin.trctgesturelockviewmanager.R;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.model.Point;

import java.util.ArrayList;
import java.util.List;

public class ContentView extends ViewGroup {
    private static final int MAX_CHILD_COUNT = 9;
    private static final int ROW_COUNT = 3;
    private static final int ITEM_WIDTH_DIVIDE = 3;
    private static final int BASE_NUM = 6;
    /**
     * Equal to BASE_NUM, so each node is inset by the same amount on all four sides.
     */
    private static final int EXTRA_DIVIDE = BASE_NUM;
    private List<Point> mPoints = new ArrayList<>();
    private Drawl drawl;
    private int cellSize;
    private int pointsCellSize;

    /**
     * Created on first call, and GesturePasswordView calls this before setGestureCallBack, which
     * reads the field directly.
     */
    public Drawl getDrawl() {
        if (drawl == null) {
            drawl = new Drawl(getContext());
        }
        return drawl;
    }

    /**
     * Requires getDrawl to have run first, because drawl is used here without a null check.
     */
    public void setGestureCallBack(Drawl.GestureCallBack gestureCallBack) {
        drawl.setGestureCallBack(gestureCallBack);
    }

    public ContentView(Context context) {
        super(context);
    }

    /**
     * Nodes are numbered 0 to 8 in row-major order. Example with cellSize 100: node 4 is in row 1,
     * column 1, and its box runs from 116 to 184 on both axes, since 100/6 is 16.
     */
    private void addChildes(){
        for (int i = 0;i<MAX_CHILD_COUNT;i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.personal_gesture_node_normal);
            addView(imageView);
            int cl = i/ROW_COUNT;
            int col = i %ROW_COUNT;
            int leftX = col*cellSize+ cellSize / BASE_NUM;
            int topY = cl * cellSize + cellSize / BASE_NUM;
            int rightX = col*cellSize+(cellSize-cellSize / EXTRA_DIVIDE);
            int botY = cl*cellSize+(cellSize-cellSize/EXTRA_DIVIDE);
            Point p = new Point(leftX, rightX, topY,botY,imageView,i);
            mPoints.add(p);
        }
    }

    public void setInputError() {
        drawl.setError();
    }

    public void clearScreen() {
        drawl.clearScreen();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nodes are built only on the first layout; later size changes rebuild the hit boxes
        // around the same images.
        if(mPoints == null || mPoints.isEmpty()){
            addChildes();
        } else if (pointsCellSize != cellSize) {
            for (int i = 0; i < mPoints.size(); i++) {
                int cl = i / ROW_COUNT;
                int col = i % ROW_COUNT;
                mPoints.set(i, new Point(col * cellSize + cellSize / BASE_NUM,
                        col * cellSize + (cellSize - cellSize / EXTRA_DIVIDE),
                        cl * cellSize + cellSize / BASE_NUM,
                        cl * cellSize + (cellSize - cellSize / EXTRA_DIVIDE),
                        (ImageView) getChildAt(i), i));
            }
        }
        // Records the size the current Points were built for, so a later layout rebuilds them only
        // when the size changes.
        pointsCellSize = cellSize;
        // Passes the same list object each time, so Drawl's hit testing sees any rebuild.
        drawl.setPoints(mPoints);
        for (int j = 0; j < getChildCount(); j++){
            int cl = j / ROW_COUNT;
            int col = j % ROW_COUNT;
            View child = getChildAt(j);
            // Images use exactly the hit-box bounds, so a node's touchable area equals its drawn
            // image.
            child.layout(col*cellSize+ cellSize / BASE_NUM, cl*cellSize+cellSize / BASE_NUM,
                  col* cellSize+(cellSize-cellSize / EXTRA_DIVIDE),
                    cl * cellSize+(cellSize-cellSize / EXTRA_DIVIDE));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i =0;i<getChildCount();i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, widthMeasureSpec);
        }
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Read after super.onMeasure so it uses the measured width; a width of 300 gives cells of
        // 100.
        cellSize = getMeasuredWidth()/ITEM_WIDTH_DIVIDE;

        if (drawl != null) {
            // Also measures the Drawl square, because its bitmap is sized from its measured width.
            drawl.measure(widthMeasureSpec,widthMeasureSpec);
        }

        // Height is forced to the width, which keeps the grid square.
        setMeasuredDimension(size,size);
    }
}
