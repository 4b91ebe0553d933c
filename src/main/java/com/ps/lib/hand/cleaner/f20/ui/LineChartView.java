/*
 * Draws a list of daily counts as dots joined by straight lines across the full width, scaled so
 * the largest count almost reaches the top. setLineChartViewBean replaces the list and
 * showEmptyTip sets a flag; each redraws. onDraw checks the flag first, so while the tip is on the
 * list is not drawn. An empty point breaks the line, and the next drawn point starts a new
 * segment.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.LineChartViewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The week's clean time as a line: the first and last points are the neighbouring weeks' edge
 * days, drawn at the borders; the seven days between carry a date label. Days with no record
 * have no point. With no cleans at all, a tip is shown instead.
 */
public class LineChartView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced by reference in setLineChartViewBean. It starts empty so nothing is drawn before
     * data arrives.
     */
    private List<LineChartViewBean> mList = new ArrayList<>();
    private boolean mShowEmptyTip;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(getResources().getColor(R.color.lib_hand_f20_clean_record_progress_smart_clean));
        mLinePaint.setStrokeWidth(4);
        mTextPaint.setColor(getResources().getColor(R.color.lib_hand_f20_text_grey));
        // 11 sp turned into pixels, so the labels follow the user's font size setting.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineChartViewBean(List<LineChartViewBean> list) {
        mList = list;
        invalidate();
    }

    public void showEmptyTip(boolean show) {
        mShowEmptyTip = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mShowEmptyTip) {
            canvas.drawText(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_30), w / 2f, h / 2f, mTextPaint);
            return;
        }
        // With one point the step below would divide by zero, so fewer than two points draw
        // nothing.
        if (mList.size() < 2) {
            return;
        }
        // Starting at 1 keeps the scale from dividing by zero when every count is 0.
        int max = 1;
        for (LineChartViewBean bean : mList) {
            max = Math.max(max, bean.getCount());
        }
        // Points run from x = 0 to x = w; 9 points on a 720 px wide view are 90 px apart.
        float step = (float) w / (mList.size() - 1);
        // The lowest 40 px hold the date labels, which are drawn at h - 8.
        float bottom = h - 40;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        Float lastX = null;
        float lastY = 0;
        for (int i = 0; i < mList.size(); i++) {
            LineChartViewBean bean = mList.get(i);
            float x = i * step;
            // The two outer points get no label.
            if (i > 0 && i < mList.size() - 1) {
                canvas.drawText(format.format(new Date(bean.getDate())), x, h - 8, mTextPaint);
            }
            if (bean.isEmpty()) {
                // Clearing lastX stops a line from crossing the gap to the next recorded day.
                lastX = null;
                continue;
            }
            // Count 0 sits at bottom and count max sits 20 px from the top. With bottom 260, max
            // 10 and count 5: 260 - 240 * 5 / 10 = 140.
            float y = bottom - (bottom - 20) * bean.getCount() / max;
            canvas.drawCircle(x, y, 6, mLinePaint);
            if (lastX != null) {
                canvas.drawLine(lastX, lastY, x, y, mLinePaint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
