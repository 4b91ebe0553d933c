/*
 * A ProgressBar that draws a centred label over itself, in the form text + " " + percent + "%".
 * setProgress rebuilds the label before passing the value to the superclass, and onDraw measures
 * the label with the shared Paint and then draws it. setText only stores the prefix, so a new
 * prefix appears after the next setProgress call.
 */
package com.calverex.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calverex.smart.utils.DensityUtil;

public class TextProgressBar extends ProgressBar {
    private Context mContext;
    private Paint mPaint;
    private String text;

    private String downloadingText;

    public TextProgressBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setText(String progressText){
        text = progressText;
    }

    /**
     * The argument goes straight to Paint.setColor, so it is used as an ARGB colour int and not
     * resolved as a resource. It shows on the next draw.
     */
    public void setPaintColor(int colorId){
        mPaint.setColor(colorId);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The label size is 16sp converted to pixels. The same value sets the vertical offset in
        // onDraw.
        int textSize= DensityUtil.sp2px(mContext,16.0f);
        mPaint.setTextSize(textSize);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is rebuilt before the superclass stores the value, so it already matches when
        // the bar redraws.
        setProgressText(progress);
        super.setProgress(progress);
    }

    private void setProgressText(int progress) {
        // The percentage is computed against getMax() and truncated. For example, progress 37 with
        // max 50 gives 0.74 * 100 = 74. The argument is used as passed, so 120 with max 100 reads
        // 120.
        int currentProgress = (int)(progress * 1.0f / getMax() * 100);
        // If setText has not been called, text is null and the concatenation produces "null 74%".
        downloadingText = text + " " +String.valueOf(currentProgress) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        // downloadingText is assigned only through setProgress, so setProgress must have run
        // before any draw.
        this.mPaint.getTextBounds(downloadingText, 0, downloadingText.length(), rect);
        // Width is taken from the measured rect, so the label is centred horizontally.
        int mTextWidth = rect.width();
        int mX = (getWidth() / 2) - mTextWidth/2;
        // The baseline is half the view height plus half of the 16sp size, which puts the text
        // roughly at the vertical middle.
        int mY = (getHeight() / 2) + DensityUtil.sp2px(mContext,16.0f)/2;
        canvas.drawText(downloadingText,mX,mY, this.mPaint);
    }
}
