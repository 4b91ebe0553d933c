/*
 * Draws a trend chart of one sensor series, temperature or humidity as chosen by mTemHumType,
 * between a dashed top and bottom baseline, with max, min and average labels, time-axis labels, a
 * curve and a bubble marker at a selected timestamp. The bound IChart supplies the points,
 * statistics, time lines and touch handling, and onDraw first calls its initChartWidth with the
 * plot area and then runs the drawing steps in a fixed order. Warning thresholds are turned into
 * pixel rows by getWarningTop, and the curve is recoloured per band by drawing it into separate
 * layers and erasing parts with DST_OUT. The scratch arrays mTempValueArray and mTempWaringArray
 * are shared by several methods, so each returned array must be read before the next call.
 * onTouchEvent uses mIChart without a null check, so setChart must run before touch input arrives.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingMarkViewWarnArea;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.bean.AvgLineType;
import com.calverex.sensor.charts.bean.WarnType;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.thingchartsdemo.R;

import java.util.List;

public class ThingTemHumSmartChart extends View {

    /**
     * Sentinels that getWarningTop returns in place of a y coordinate. They are negative, so they
     * never match a real row, because real rows start at the top baseline.
     */
    public static final int WARN_NO_IN = -1;
    public static final int WARN_HEIGHT_ALL_IN = -2;
    public static final int WARN_LOWER_ALL_IN = -3;
    /**
     * Fixed in initPaint and never recomputed. It reserves room above the plot for the marker
     * bubble and its arrow.
     */
    private int mTopBaseLineY;
    /**
     * Offset added to text baseline y values so labels sit where intended relative to the lines.
     * It is derived from font metrics in initPaint.
     */
    private int desPadding;
    private Context mContext;
    private int mBaseLineColor;
    private int mBaseLineWidth;
    private int topDesTextVerticalSpace;
    private int mDesTextColor;
    private int mTimeLineTextColor;
    private int mDesTextSize;
    private String mUnitStr;
    private String mDefTextStr;
    private int defaultMarkViewBg;
    private int curveLineColor;
    private int curveLineWidth;
    private int warningHeightCurveLineColor;
    private int warningLowerCurveLineColor;
    private int intervalAndBubbleLineWidth;
    private int mIntervalLineColor;
    private int intervalTextVerticalSpace;
    private int mMarkViewValueTextColor;
    private int mMarkViewDefaultTextColor;
    private int mMarkViewValueTextSize;
    private int mMarkViewDefaultTextSize;
    private int mMarkViewTextPadding;

    private Paint mBaseLinePaint;
    private Paint mDesTextPoint;
    private Paint mCurveLinePaint;
    private Paint timeIntervalLinePaint;
    private Paint mTimeLineTextPoint;
    private Paint mMarkViewValuePaint;
    private Paint mMarkViewDefaultPaint;

    private Drawable mAvgLineDrawable;
    private int mMarkViewTextHeight;
    private final Path mCurvePath = new Path();
    private int mDesTextHeight;
    private int mChartCurveDrawViewHeight;
    /**
     * Number of decimal places shown. A value of 0 switches the formatting methods to plain int
     * truncation.
     */
    private int mDeviceValuePoint = 2;
    private boolean mIsFahOpen;

    /**
     * DST_OUT erases destination pixels wherever the source is drawn. drawCurvePathPoints uses it
     * inside saved layers to cut bands out of a coloured copy of the curve.
     */
    private final Xfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * These three rects are filled in drawCurvePathPoints on each frame. The normal rect is the
     * band between the two threshold rows, the normal-and-high rect runs from the view top down to
     * the lower threshold row, and the low rect runs from the lower threshold row to the view
     * bottom.
     */
    private final Rect mSensorNormalValueRect = new Rect();
    private final Rect mSensorNormalAndHighValueRect = new Rect();
    private final Rect mSensorLowValueRect = new Rect();

    //温度、湿度历史数据管理类
    private IChart mIChart;
    /**
     * Calibration offset, converted by valueToFloat and added to max, min and average before
     * display.
     */
    private int mDeviceCali;
    private ChartSensorType mTemHumType;
    /**
     * Reused as the two cubic control points in doDrawCurvePath, so no Point is allocated per
     * segment.
     */
    private final Point mCubicPointOne = new Point();
    private final Point mCubicPointTwo = new Point();
    /**
     * The default limits sit far outside any plotted range, so until setSensorMinMaxValue is
     * called the curve normally falls in the no-warning case.
     */
    private float mSensorWarnMinValue = -1000;
    private float mSensorWarnMaxValue = 1000;


    /**
     * CLEAR wipes pixels to transparent. drawBottomBaseLineY uses it to remove curve pixels under
     * the bottom baseline before the baseline is drawn.
     */
    private final Xfermode mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * 标注框信息
     */
    private String mMaxPrefixString;
    private String mAvgPrefixString;
    private String mMinPrefixString;
    /**
     * Set as a side effect of getValueStr and read by getPointInTimeColor. It stays null until a
     * marker value has been computed.
     */
    private ThingMarkViewWarnArea mThingMarkViewWarnArea;


    private ThingMarkViewDrawable mThingMarkViewDrawable;

    /**
     * 当前点的时间戳
     */
    private long mPointTimeStamp;

    /**
     * Corner radius handed to the marker drawable, read from a dimension resource in the
     * constructor.
     */
    public float MARK_VIEW_RADIUS;
    /**
     * Arrow size in pixels. The height is part of mTopBaseLineY, and the width sets how far the
     * arrow can shift inside the bubble.
     */
    public static final int MARK_VIEW_ARROW_WIDTH = 20;
    public static final int MARK_VIEW_ARROW_HEIGHT = 10;
    /**
     * True when max, min and average coincide. getAvgTop sets it, and drawCurvePathPoints then
     * flattens the curve to the centre row.
     */
    private boolean mSensorDataIsChanged;

    /**
     * Holds max, min and average from IChart in indices 0, 1 and 2. It is overwritten by every
     * getAllShowValue or getRealShowValue call.
     */
    private final float[] mTempValueArray = new float[3];
    /**
     * Holds the upper and lower threshold rows, or the sentinels, returned by getWarningTop.
     */
    private final int[] mTempWaringArray = new int[2];


    public ThingTemHumSmartChart(Context context) {
        this(context, null);
    }

    public ThingTemHumSmartChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets built-in defaults, lets init override them from XML attributes, and only then builds
     * the paints, because initPaint reads the attribute-derived sizes and colours.
     */
    public ThingTemHumSmartChart(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.i( "ThingTemHumSmartChart--TemHumTrendChart");
        mContext = context;
        MARK_VIEW_RADIUS = getResources().getDimension(R.dimen.thing_dp_10);
        mBaseLineColor = Color.BLACK;
        mBaseLineWidth = 1;

        topDesTextVerticalSpace = 4;
        mDesTextColor = Color.GRAY;
        mTimeLineTextColor = Color.GRAY;
        mDesTextSize = 12;
        mUnitStr = "";
        mDefTextStr = "";

        defaultMarkViewBg = ContextCompat.getColor(context,R.color.default_mark_view_bg);
        curveLineColor = Color.WHITE;
        curveLineWidth = 4;
        warningHeightCurveLineColor = Color.RED;
        warningLowerCurveLineColor = Color.RED;
        intervalAndBubbleLineWidth = 1;
        mIntervalLineColor = Color.CYAN;
        intervalTextVerticalSpace = 4;

        mMarkViewValueTextColor = Color.WHITE;
        mMarkViewDefaultTextColor = R.color.default_desc_text_color;
        mMarkViewValueTextSize = 30;
        mMarkViewDefaultTextSize = 12;
        mMarkViewTextPadding = 8;

        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init(attrs);
        initPaint();
    }

    /**
     * Reads the ThingSmartChart styleable. Each attribute falls back to the default already held
     * in its field.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ThingSmartChart);
        //设置基准线颜色
        mBaseLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_baseLineColor,
                mBaseLineColor);
        //设置基准线宽度
        mBaseLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_baseLineWidth,
                mBaseLineWidth);
        //设置属性曲线的颜色
        curveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_curveLineColor,
                curveLineColor);
        //设置属性曲线的宽度
        curveLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_curveLineWidth,
                curveLineWidth);
        //设置属性曲线的警告值大于所设范围时的颜色、小于所设范围时的颜色
        warningHeightCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningHighCurveLineColor,
                warningHeightCurveLineColor);
        warningLowerCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningLowCurveLineColor,
                warningLowerCurveLineColor);
        //设置基准线顶部描述文字颜色、尺寸间距
        mDesTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor,
                mDesTextColor);

        // This reads the same attribute as mDesTextColor, so both colours start equal.
        // setBaseThemeColor can set them apart later.
        mTimeLineTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor,
                mTimeLineTextColor);

        mDesTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_desTextSize,
                mDesTextSize);
        //设置单位字符
        CharSequence charSequence = typedArray.getText(R.styleable.ThingSmartChart_thing_textSuffix);
        if (charSequence != null) {
            mUnitStr = charSequence.toString();
        } else {
            mUnitStr = "";
        }
        // 设置无数据的缺省值
        CharSequence defValString = typedArray.getText(R.styleable.ThingSmartChart_thing_sensorDataDefText);
        // If the attribute is absent, mDefTextStr keeps the empty string set in the constructor.
        if (defValString != null) {
            mDefTextStr = defValString.toString();
        }

        //设置间距线的颜色和宽度
        mIntervalLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_intervalLineColor,
                mIntervalLineColor);
        intervalAndBubbleLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalLineWidth,
                intervalAndBubbleLineWidth);

        //设置时间底部描述文字间隔
        intervalTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalTextVerticalSpace,
                intervalTextVerticalSpace);

        topDesTextVerticalSpace = typedArray
                .getDimensionPixelSize(R.styleable.ThingSmartChart_thing_topDesTextVerticalSpace,
                        topDesTextVerticalSpace);

        //设置markview文字颜色和大小
        mMarkViewValueTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_value_TextColor,
                mMarkViewValueTextColor);
        mMarkViewDefaultTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_default_TextColor,
                mMarkViewDefaultTextColor);
        mMarkViewValueTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_value_TextSize,
                mMarkViewValueTextSize);
        mMarkViewDefaultTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_default_TextSize,
                mMarkViewDefaultTextSize);

        mMarkViewTextPadding = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_mark_view_text_Padding,
                mMarkViewTextPadding);
        //设置平均值图标
        mAvgLineDrawable = typedArray.getDrawable(R.styleable.ThingSmartChart_thing_avgLineDrawable);
        // The attribute is used as an ordinal into ChartSensorType, defaulting to the first
        // constant. An out-of-range value throws ArrayIndexOutOfBoundsException.
        mTemHumType = ChartSensorType.values()[typedArray.getInt(R.styleable.ThingSmartChart_thing_chart_type, 0)];
        // The TypedArray must be recycled after the last read, so every attribute has to be read
        // above this line.
        typedArray.recycle();


    }

    /**
     * Creates every Paint once and derives the text heights, desPadding and the fixed top
     * baseline, which the drawing code reuses on each frame.
     */
    private void initPaint() {
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBaseLinePaint.setColor(mBaseLineColor);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        // Dash pattern of 3dp on and 2dp off. The clearing stroke in drawBottomBaseLineY shares
        // this paint, so it is dashed too.
        mBaseLinePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.thing_dp_3),
                getResources().getDimension(R.dimen.thing_dp_2)}, 0));


        mDesTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDesTextPoint.setColor(mDesTextColor);
        mDesTextPoint.setTextSize(mDesTextSize);

        mCurveLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        mCurveLinePaint.setColor(curveLineColor);
        mCurveLinePaint.setStrokeWidth(curveLineWidth);

        timeIntervalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeIntervalLinePaint.setStrokeWidth(intervalAndBubbleLineWidth);
        timeIntervalLinePaint.setColor(mIntervalLineColor);

        mTimeLineTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
        mTimeLineTextPoint.setTextSize(mDesTextSize);

        mMarkViewValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
        mMarkViewValuePaint.setTextSize(mMarkViewValueTextSize);
        mMarkViewValuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        mMarkViewDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewDefaultPaint.setTextSize(mMarkViewDefaultTextSize);
        mMarkViewDefaultPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics fontMetrics1 = mDesTextPoint.getFontMetrics();
        float desTextBottom = fontMetrics1.bottom;
        float desTextTop = fontMetrics1.top;
        float desTextAscent = fontMetrics1.ascent;
        float desTextDescent = fontMetrics1.descent;
        // For example, with font metrics top -14, bottom 4, ascent -11 and descent 3, the height
        // is 18 and desPadding is (int)(9 + 7.0 - 4) = 12.
        mDesTextHeight = (int) (desTextBottom - desTextTop);
        desPadding = (int) (mDesTextHeight / 2 + (desTextDescent - desTextAscent) / 2.0f - desTextBottom);
        LogUtil.i("ThingTemHumSmartChart--initPaint  desTextBottom="+
                desTextBottom+",desTextTop="+desTextTop+",desTextHeight="+mDesTextHeight+",desPadding="+desPadding+",desTextHeight="+
                mDesTextHeight+",desTextAscent="+desTextAscent+",desTextDescent="+desTextDescent);
        Paint.FontMetrics fontMetrics2 = mMarkViewValuePaint.getFontMetrics();
        Paint.FontMetrics fontMetrics3 = mMarkViewDefaultPaint.getFontMetrics();
        // The bubble holds two stacked lines, a value line and a time line, so its text height is
        // the sum of both ascent-to-descent spans.
        mMarkViewTextHeight = (int) (fontMetrics2.descent - fontMetrics2.ascent) + (int) (fontMetrics3.descent - fontMetrics3.ascent);
        mThingMarkViewDrawable = new ThingMarkViewDrawable(getContext());

        // For example, with padding 8, text height 50 and baseline width 1, the top baseline is 16
        // + 50 + 80 + 2 + 10 = 158 px.
        mTopBaseLineY = mMarkViewTextPadding * 2
                + mMarkViewTextHeight + 80 + mBaseLineWidth * 2 + MARK_VIEW_ARROW_HEIGHT;

        LogUtil.i("ThingTemHumSmartChart--initPaint  mTopBaseLineY="+
                mTopBaseLineY+",mMarkViewTextBottomPadding="+mMarkViewTextPadding+",mMarkViewTextHeight="+mMarkViewTextHeight);
        // A trailing space separates each prefix from the number, or from the default text, in the
        // labels.
        mMaxPrefixString = getContext().getString(R.string.thing_max_prefix) + " ";
        mMinPrefixString = getContext().getString(R.string.thing_min_prefix) + " ";
        mAvgPrefixString = getContext().getString(R.string.thing_avg_prefix) + " ";

    }


    /**
     * Updates the fields and paints but does not invalidate, so the change appears on the next
     * draw.
     */
    public void setBaseThemeColor(int baseLineColor,int colorDesText,int timeTextColor) {
        mBaseLineColor = baseLineColor;
        mDesTextColor = colorDesText;
        mTimeLineTextColor = timeTextColor;
        mBaseLinePaint.setColor(mBaseLineColor);
        mDesTextPoint.setColor(mDesTextColor);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
    }
    public void setCurveNormalLineColor(int curveNormalLineColor) {
    }

    /**
     * A normal colour of -1 picks the resource default for the sensor type. Note that -1 is also
     * opaque white as an ARGB int. The colours are applied in drawCurvePathPoints on the next
     * draw, and nothing here invalidates.
     */
    public void setCurveColor(ChartSensorType typeSensor,int curveNormalColor,
                              int curveUpperLimitColor,int curveLowerLimitColor) {
        if(curveNormalColor == -1){
            if(typeSensor == ChartSensorType.tem){
                curveLineColor = ContextCompat.getColor(mContext,R.color.tem_curve_color);
            }else{
                curveLineColor = ContextCompat.getColor(mContext,R.color.hum_curve_color);
            }
        }else{
            curveLineColor = curveNormalColor;
        }
        warningHeightCurveLineColor = curveUpperLimitColor;
        warningLowerCurveLineColor = curveLowerLimitColor;
    }

    /**
     * The background and line colour take effect on the next drawThingMarkView. The value text
     * colour is overridden there by getPointInTimeColor.
     */
    public void setMarkViewColor(int markViewBgColor, int markTextColor, int markDescTextColor,int markLineColor) {
        mIntervalLineColor = markLineColor;
        defaultMarkViewBg = markViewBgColor;
        mMarkViewValueTextColor = markTextColor;
        // The description text color takes markDescTextColor. Only the value paint is updated
        // here.
        mMarkViewDefaultTextColor = markDescTextColor;
        timeIntervalLinePaint.setColor(mIntervalLineColor);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
    }

    /**
     * The average label is placed differently when the average line is within one label height
     * plus spacing of a baseline. For example, with checkHeight 26, top 158 and avgLineTop 170,
     * the gap is 12, so the result is nearMax. The top baseline is tested first.
     */
    private AvgLineType getAvgLineType(int avgLineTop) {
        int checkHeight = mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace;
        int topBaselineY = getTopBaselineY();
        int bottomBaselineY = getBottomBaselineY();
        if (Math.abs(topBaselineY - avgLineTop) < checkHeight) {
            return AvgLineType.nearMax;
        }
        if (Math.abs(bottomBaselineY - avgLineTop) < checkHeight) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    /**
     * 判断当前点是否在警戒区域
     *
     * @param pointValue 当前点的数值
     * @return 所在警戒区域
     */
    private ThingMarkViewWarnArea checkPointValueInWarnArea(float pointValue) {
        float diffMinWarnPoint, diffMaxWarnPoint;
        int lowwerLimit = 0, upperLimit = 0;

        // Temperature thresholds are clamped to almost the full int range. Humidity thresholds are
        // clamped to 0..100.
        boolean isTem = ChartSensorType.tem.equals(mTemHumType);
        if (isTem) {
            diffMinWarnPoint = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            diffMaxWarnPoint = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
            lowwerLimit = Integer.MIN_VALUE + 1;
            upperLimit = Integer.MAX_VALUE;
        } else {
            diffMinWarnPoint = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            diffMaxWarnPoint = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            lowwerLimit = 0;
            upperLimit = 100;
        }
        //校准后报警值范围
        float floatWarnMinValue = NumberUtil.valueCali(diffMinWarnPoint, lowwerLimit, upperLimit);
        float floatWarnMaxValue = NumberUtil.valueCali(diffMaxWarnPoint, lowwerLimit, upperLimit);

        //当前指针位置数值
        float leftValue = NumberUtil.getFormatValue(pointValue, mDeviceValuePoint);
        //报警下限值
        float lowerLevel = NumberUtil.getFormatValue(floatWarnMinValue, mDeviceValuePoint);
        //报警上限值
        float highLevel = NumberUtil.getFormatValue(floatWarnMaxValue, mDeviceValuePoint);
        // Both bounds are inclusive. The low test runs first, so if the limits cross, a value at
        // or below the lower one reports WARN_LOW.
        if (leftValue <= lowerLevel) {
            return ThingMarkViewWarnArea.WARN_LOW;
        }
        if (leftValue >= highLevel) {
            return ThingMarkViewWarnArea.WARN_HIGH;
        }
        return ThingMarkViewWarnArea.NO_WARN;
    }

    /**
     * 绘制平均值线
     */
    private void drawAvgLine(Canvas canvas) {
        // Only real data gets an average line. Placeholder data skips both the band and its label.
        if (!mIChart.dataPrepared()) {
            return;
        }
        if (!mIChart.noRealData()) {
            int avgLineTop = getAvgTop();
            int viewWidth = getWidth();
            // The line is a 5 px band. If it would pass the bottom baseline, it is moved up to end
            // there. For example, a top of bottom-2 gives newBottom bottom+3, which is clamped to
            // bottom with a top of bottom-5.
            int toPadding = 5;
            int newBottom = avgLineTop + toPadding;
            int bottomBaselineY = getBottomBaselineY();
            if (newBottom > bottomBaselineY) {
                newBottom = bottomBaselineY;
                avgLineTop = newBottom - toPadding;
            }
            // With no drawable set, only the text label is drawn.
            if (mAvgLineDrawable != null) {
                mAvgLineDrawable.setBounds(0, avgLineTop, viewWidth, newBottom);
                mAvgLineDrawable.draw(canvas);
            }
            String avgTxt = getAvgStr();
            AvgLineType avgLineType = getAvgLineType(avgLineTop);
            // Near the top baseline the label goes below the line, so it does not collide with the
            // max label. Near the bottom it goes two text heights above it, clear of the min
            // label. Otherwise it sits just above the line.
            if (AvgLineType.nearMax.equals(avgLineType)) {
                int lineYValue = avgLineTop + mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace + toPadding;
                canvas.drawText(avgTxt, 0,lineYValue-desPadding , mDesTextPoint);
            } else if (AvgLineType.nearMin.equals(avgLineType)) {
                float lineYValue = avgLineTop - mDesTextHeight * 2.0f - topDesTextVerticalSpace - intervalTextVerticalSpace+desPadding;
                canvas.drawText(avgTxt, 0, lineYValue, mDesTextPoint);
            } else {
                float lineYValue = avgLineTop - mDesTextHeight-topDesTextVerticalSpace+desPadding;
                canvas.drawText(avgTxt, 0, lineYValue, mDesTextPoint);
            }
        }
    }

    /**
     * 绘制底部基准线
     */
    private void drawBottomBaseLineY(Canvas canvas) {
        // The wider CLEAR stroke first wipes curve pixels along the baseline, and the normal
        // stroke then draws on top. Width and xfermode are restored because drawTopBaseLineY uses
        // the same paint on the next frame.
        int mBottomBaseLineY = getBottomBaselineY();
        mBaseLinePaint.setXfermode(mClearXfermode);
        mBaseLinePaint.setStrokeWidth(curveLineWidth + 2);
        canvas.drawLine(0, mBottomBaseLineY, getWidth(), mBottomBaseLineY, mBaseLinePaint);
        mBaseLinePaint.setXfermode(null);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        canvas.drawLine(0, mBottomBaseLineY, getWidth(), mBottomBaseLineY, mBaseLinePaint);
    }

    /**
     * Counts the joined segments built by the last doDrawCurvePath call and is reset at its start.
     */
    int drawPointSize = 0;

    /**
     * 绘制曲线
     */
    private void drawCurvePathPoints(Canvas canvas) {
        // The colour is reset first because doDrawCurvePath leaves the paint in whatever warning
        // colour it used last.
        mCurveLinePaint.setColor(curveLineColor);
        if (!mIChart.dataPrepared()) {
            return;
        }
        //无真实数据、偏移量范围没超出无数据区域
        if (mIChart.noRealData() && !mIChart.hasOffsetData()) {
            return;
        }
        List<Point> curvePathPointList = mIChart.getCurvePathPoints(mTemHumType);
        if (curvePathPointList != null && !curvePathPointList.isEmpty()) {
            //如果传感器数据未发生变化，则需要设置平滑线
            getAvgTop();
            // A flat series is drawn as a straight line at the centre row. This sets y on every
            // returned Point, including any -1 gap markers, so gaps are not kept in that case.
            if (mSensorDataIsChanged) {
                int centerCurveY = mIChart.getCenterCurveY();
                for (Point point : curvePathPointList) {
                    point.y = centerCurveY;
                }
            }
            int[] warningTop = getWarningTop();
            int topY = warningTop[0];
            int bottomY = warningTop[1];
            //普通值
            if (topY == WARN_NO_IN && bottomY == WARN_NO_IN) {
                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePathPointList,curveLineColor);
            } else if (topY == WARN_HEIGHT_ALL_IN && bottomY == WARN_HEIGHT_ALL_IN) {
                //上限报警值
                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePathPointList,warningHeightCurveLineColor);
            } else if (topY == WARN_LOWER_ALL_IN && bottomY == WARN_LOWER_ALL_IN) {
                //下限报警值
                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePathPointList,warningLowerCurveLineColor);
            } else {
                // A sentinel on one side means that threshold lies outside the span, so the
                // matching baseline bounds the normal band instead.
                if (topY == WARN_NO_IN) {
                    topY = getTopBaselineY();
                }
                if (bottomY == WARN_NO_IN) {
                    bottomY = getBottomBaselineY();
                }
                mSensorNormalValueRect.set(0, topY, getWidth(), bottomY);
                // topY plus the normal band's height equals bottomY, so this rect covers
                // everything from the view top down to the lower threshold row.
                mSensorNormalAndHighValueRect.set(0, 0, getWidth(), topY + mSensorNormalValueRect.height());
                mSensorLowValueRect.set(0, bottomY, getWidth(), getHeight());
                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                // Base pass in the normal colour. The two layers below paint over it outside the
                // normal band.
                doDrawCurvePath(canvas, curvePathPointList,curveLineColor);
                //普通值和大于普通值
                int layerId = 0;
                // API 28 and later use the saveLayer overload without save flags, and older
                // versions pass ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layerId = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mCurveLinePaint);
                } else {
                    layerId = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
                }
                // The high-colour copy has the normal band erased, leaving it above the upper row
                // and also below the lower row. The next layer repaints the lower part.
                doDrawCurvePath(canvas, curvePathPointList,warningHeightCurveLineColor);
                mCurveLinePaint.setXfermode(mPorterDuffXfermode);
                mCurveLinePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mSensorNormalValueRect, mCurveLinePaint);
                mCurveLinePaint.setXfermode(null);
                canvas.restoreToCount(layerId);

                mCurveLinePaint.setXfermode(null);
                //小于普通值和普通值
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layerId = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mCurveLinePaint);
                } else {
                    layerId = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
                }
                // The low-colour copy has everything above the lower row erased. It is composited
                // after the high layer, so below the lower row the low colour ends up on top.
                doDrawCurvePath(canvas, curvePathPointList,warningLowerCurveLineColor);
                mCurveLinePaint.setXfermode(mPorterDuffXfermode);
                mCurveLinePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mSensorNormalAndHighValueRect, mCurveLinePaint);
                mCurveLinePaint.setXfermode(null);
                canvas.restoreToCount(layerId);
            }
        }
    }

    /**
     * 绘制曲线
     *
     * @param canvas 画布
     * @param curvePathPointList 曲线点集合
     * @param warningColor 曲线颜色
     */
    private void doDrawCurvePath(Canvas canvas, List<Point> curvePathPointList,int warningColor) {
        // A y of -1 marks a missing sample. Each pair of valid neighbours becomes its own cubic
        // subpath, and a valid point with no valid successor becomes a 0.5 px circle, so a lone
        // sample still shows as a dot.
        drawPointSize = 0;
        mCurvePath.reset();
        int size = curvePathPointList.size();
        for (int index = 0; index < size; index++) {
            Point curPoint = curvePathPointList.get(index);
            if (curPoint.y == -1) {
                continue;
            }
            if (index != size - 1) {
                Point tempPoint = curvePathPointList.get(index + 1);
                if (tempPoint.y != -1) {
                    drawPointSize++;
                    // Both control points sit at the midpoint x and keep their own end's y, which
                    // gives horizontal tangents at each sample. For example, (0,100) to (40,60)
                    // uses controls (20,100) and (20,60).
                    int controllerX = (curPoint.x + tempPoint.x) / 2;
                    Point cpTwo = mCubicPointOne;
                    Point cpThree = mCubicPointTwo;
                    cpTwo.x = controllerX;
                    cpTwo.y = curPoint.y;
                    cpThree.x = controllerX;
                    cpThree.y = tempPoint.y;
                    mCurvePath.moveTo(curPoint.x, curPoint.y);
                    mCurvePath.cubicTo(cpTwo.x, cpTwo.y, cpThree.x, cpThree.y, tempPoint.x, tempPoint.y);
                } else {
                    mCurvePath.moveTo(curPoint.x, curPoint.y);
                    mCurvePath.addCircle(curPoint.x, curPoint.y, 0.5f, Path.Direction.CW);
                }
            } else {
                mCurvePath.moveTo(curPoint.x, curPoint.y);
                mCurvePath.addCircle(curPoint.x, curPoint.y, 0.5f, Path.Direction.CW);
            }
        }
        mCurveLinePaint.setColor(warningColor);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mCurvePath, mCurveLinePaint);
    }


    /**
     * 绘制最大、最小文本
     *
     * @param canvas 画布
     */
    private void drawMaxAndMinText(Canvas canvas) {
        // Placeholder labels with mDefTextStr are used whenever the data is not prepared or is not
        // real.
        boolean isRealData = !mIChart.noRealData() && mIChart.dataPrepared();
        float maxTextY = getTopBaselineY() - mDesTextHeight + desPadding -
                topDesTextVerticalSpace;
        canvas.drawText(isRealData ? getMaxStr() : getMaxStrDefault(), 0,
                maxTextY, mDesTextPoint);

        int viewHeight = getHeight();
        int paddingY = 6;
        // The min label is placed from the view bottom, above the time-axis text row. The max
        // label sits just above the top baseline.
        float minTextY = viewHeight -
                paddingY - 2 * mDesTextHeight - intervalTextVerticalSpace - mBaseLineWidth+desPadding;
        canvas.drawText(isRealData ? getMinStr() : getMinStrDefault(), 0,
                minTextY, mDesTextPoint);
    }

    /**
     * The average comes from index 2 of getRealShowValue plus calibration. It is rounded to two
     * decimals, passed through the humidity formatting or cen2Fah as applicable, and then
     * truncated or rounded for display.
     */
    private String getAvgStr() {
        float[] showValue = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float avgShowValue = showValue[2] + NumberUtil.valueToFloat(mDeviceCali);
        float convertValue = NumberUtil.formatValueTwoDecimals(avgShowValue);
        if (ChartSensorType.hum.equals(mTemHumType)) {
            convertValue = NumberUtil.getHumFormatValue(convertValue, 0);
        }
        if (mIsFahOpen) {
            convertValue = NumberUtil.cen2Fah(convertValue);
        }
        // The (int) cast truncates toward zero, so 23.9 shows as 23 and -0.5 shows as 0.
        if (mDeviceValuePoint == 0) {
            int intStr = (int) (convertValue);
            return mAvgPrefixString + intStr + mUnitStr;
        } else {
            float formatStr = NumberUtil.getFormatValue(convertValue, mDeviceValuePoint);
            return mAvgPrefixString + formatStr + mUnitStr;
        }
    }

    /**
     * Maps the average to a row measured down from the top baseline. For example, with max 30, min
     * 20, avg 24 and a plot height of 200, the fraction is 6/10 = 0.6, which gives 120 px below
     * the top baseline.
     */
    private int getAvgTop() {
        float[] allShowValue = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float maxShowValue = allShowValue[0];
        float minShowValue = allShowValue[1];
        float avgShowValue = allShowValue[2];
        float realSpace;
        //校准后最值相等
        if (NumberUtil.checkFloatIsEq(maxShowValue, minShowValue) && NumberUtil.checkFloatIsEq(maxShowValue, avgShowValue)) {
            realSpace = 0.5f;
            // This flag is read by drawCurvePathPoints, which calls this method first so the
            // flattening uses the current frame's data.
            mSensorDataIsChanged = true;
        } else {
            float maxMinSpaceValue = Math.abs(maxShowValue - minShowValue);
            float maxAvgSpaceValue = Math.abs(maxShowValue - avgShowValue);
            realSpace = Math.min(1.0f, maxAvgSpaceValue / maxMinSpaceValue);
            mSensorDataIsChanged = false;
        }
        int diffLength = (int) (realSpace * mChartCurveDrawViewHeight);
        return diffLength + getTopBaselineY();
    }

    /**
     * Returns -1 when no point is selected or found. It also sets mThingMarkViewWarnArea, which
     * getPointInTimeColor needs, so it must run before that method.
     */
    public float getValueStr() {
        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || pointValue == null) {
            return -1;
        }
        float val = pointValue.getValue(mTemHumType);
        float pointValue1;
        if (ChartSensorType.tem.equals(mTemHumType)) {
            pointValue1 = NumberUtil.getTemFormatValue(mIsFahOpen, val, mDeviceCali);
        } else {
            pointValue1 = NumberUtil.getHumFormatValue(val, mDeviceCali);
        }
        mThingMarkViewWarnArea = checkPointValueInWarnArea(pointValue1);
        return pointValue1;

    }

    /**
     * 绘制marker view
     */
    public void drawThingMarkView(Canvas canvas) {
        // When no point is selected, the value string is not empty, but the time string is, and
        // that is what stops drawing here.
        String valueStr = getMarkViewSensorValue(getValueStr());
        String timeStr = getMarkViewTimeStr();
        if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(timeStr)) {
            // Clearing the timestamp hides the marker until a new point is selected.
            setPointTimestamp(0);
            return;
        }
        int pointXTime = mIChart.getPointInTimeX(mPointTimeStamp);
        ThingTemHum  pointValue = mIChart.getPointValue(mPointTimeStamp);
        boolean isRealData = pointValue.isRealData();
        //判断时间点是否超出视图范围
        if(pointXTime < 0 || pointXTime > getWidth()){
            setPointTimestamp(0);
            return;
        }
        LogUtil.i("ThingTemHumSmartChart--drawThingMarkView  init");
        int measuredTextWidth = (int) mMarkViewValuePaint.measureText(valueStr)
                + (int) mMarkViewDefaultPaint.measureText(mUnitStr);
        int timeTextWidth = (int) mMarkViewDefaultPaint.measureText(timeStr);
        // The bubble is as wide as the wider of its two text lines plus padding on both sides.
        int markViewWidth = Math.max(measuredTextWidth, timeTextWidth) + mMarkViewTextPadding * 2;
        int markViewHight = mMarkViewTextHeight+ mMarkViewTextPadding * 2;
        int halfMarkViewWidth = markViewWidth / 2;
        //箭头距离MarkView右边的距离
        int markViewMaxRightPadding = halfMarkViewWidth - MARK_VIEW_ARROW_WIDTH / 2;
        int markViewTextColor =getPointInTimeColor();

        mThingMarkViewDrawable.setBackgroundColor(defaultMarkViewBg);
        //背景的圆角
        mThingMarkViewDrawable.setBubbleRadius(MARK_VIEW_RADIUS);
        int markRectLeft;
        // The bubble is centred on the point but kept inside the view. For example, with width 400
        // and bubble width 100: x = 30 gives left 0, x = 380 gives 330 ≥ 300 so left becomes 300
        // (assigned inside the condition), and x = 200 gives left 150.
        if (pointXTime - halfMarkViewWidth <= 0) {
            //大于0 小于mark匡的一半
            markRectLeft = 0;
            //箭头至左边界的距离
            int offsetArrowCenterLeft = Math.max(0, markViewMaxRightPadding
                    - Math.abs(pointXTime - halfMarkViewWidth));
        } else if (pointXTime - halfMarkViewWidth >=
                (markRectLeft = (getWidth() - markViewWidth))) {
            //箭头至右边界的距离
            int offsetArrowCenterRight = Math.min(markViewWidth - MARK_VIEW_ARROW_WIDTH, markViewMaxRightPadding
                    + Math.abs(pointXTime - halfMarkViewWidth - markRectLeft));
        } else {
            markRectLeft =  pointXTime - halfMarkViewWidth;
        }
        int markRectRight = markRectLeft + markViewWidth;
        int maxX = getWidth() - intervalAndBubbleLineWidth;
        //中间轴的位置
        int lineContentOffset = Math.min(maxX, Math.max(intervalAndBubbleLineWidth, pointXTime));

        // Both text lines use the warning-dependent colour from getPointInTimeColor.
        mThingMarkViewDrawable.setBubbleText(valueStr,mUnitStr,timeStr,mMarkViewValueTextSize,mMarkViewDefaultTextSize,
                markViewTextColor,markViewTextColor,mMarkViewTextPadding);
        mThingMarkViewDrawable.setDataStatus( isRealData );
        mThingMarkViewDrawable.setBounds(markRectLeft, 0, markRectRight, markViewHight);
        mThingMarkViewDrawable.draw(canvas);
        int intervalLineEndY = getBottomBaselineY();
        // The guide runs from the bubble's bottom edge down to the bottom baseline.
        canvas.drawLine(lineContentOffset, markViewHight, lineContentOffset, intervalLineEndY, timeIntervalLinePaint);
    }

    /**
     * Converts the display max, min and warning limits to the same unit with calibration,
     * classifies them with getWarnType, and maps each threshold inside the span to a pixel row.
     * Sentinels mark the cases with no rows.
     */
    private int[] getWarningTop() {
        float[] allShowValue = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float showMaxValue = allShowValue[0];
        float showMinValue = allShowValue[1];
        float warnMinValue, warnMaxValue;
        float maxShowValue, minShowValue;
        int limitMin = 0, limitMax = 0;
        float diffDeviceCali = NumberUtil.valueToFloat(mDeviceCali);
        if (ChartSensorType.tem.equals(mTemHumType)) {
            limitMin = Integer.MIN_VALUE + 1;
            limitMax = Integer.MAX_VALUE;
            warnMinValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
            maxShowValue = NumberUtil.formatValueTwoDecimals(showMaxValue + diffDeviceCali);
            if (mIsFahOpen) {
                maxShowValue = NumberUtil.cen2Fah(maxShowValue);
            }
            minShowValue = NumberUtil.formatValueTwoDecimals(showMinValue + diffDeviceCali);
            if (mIsFahOpen) {
                minShowValue = NumberUtil.cen2Fah(minShowValue);
            }
        } else {
            limitMin = 0;
            limitMax = 100;
            warnMinValue = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            maxShowValue = NumberUtil.formatValueTwoDecimals(showMaxValue + diffDeviceCali);
            minShowValue = NumberUtil.formatValueTwoDecimals(showMinValue + diffDeviceCali);
        }
        float warnMinValueCali = NumberUtil.valueCali(warnMinValue, limitMin, limitMax);
        float warnMaxValueCali = NumberUtil.valueCali(warnMaxValue, limitMin, limitMax);
        WarnType warnType = getWarnType(maxShowValue, minShowValue, warnMinValueCali, warnMaxValueCali);
        if (WarnType.WarnAllHigh.equals(warnType)) {
            mTempWaringArray[0] = WARN_HEIGHT_ALL_IN;
            mTempWaringArray[1] = WARN_HEIGHT_ALL_IN;
            return mTempWaringArray;
        }
        if (WarnType.WarnAllLow.equals(warnType)) {
            mTempWaringArray[0] = WARN_LOWER_ALL_IN;
            mTempWaringArray[1] = WARN_LOWER_ALL_IN;
            return mTempWaringArray;
        }
        if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        }
        // Each fraction is a threshold's distance below max divided by the span. Despite their
        // names, realWarnMinSpace comes from the lower limit and realWarnMaxSpace from the upper
        // one.
        float maxMinSpaceValue = Math.abs(maxShowValue - minShowValue);
        float maxWarnMaxSpaceValue = Math.abs(maxShowValue - warnMinValueCali);
        float maxWarnMinSpaceValue = Math.abs(maxShowValue - warnMaxValueCali);
        //报警值points
        float realWarnMinSpace = maxWarnMaxSpaceValue / maxMinSpaceValue;
        float realWarnMaxSpace = maxWarnMinSpaceValue / maxMinSpaceValue;

        if (WarnType.WarnHighLowIn.equals(warnType)) {
            // The ±6 matches the 6 px inset given to initChartWidth. For example, with max 30, min
            // 20, upper 28, lower 22, height 200 and top 158, the upper row is 158 + 40 + 6 = 204
            // and the lower row is 158 + 160 - 6 = 312.
            int diffLength = (int) (realWarnMaxSpace * mChartCurveDrawViewHeight);
            int highWarnTopY = diffLength + getTopBaselineY() + 6;

            int diffLengthLow = (int) (realWarnMinSpace * mChartCurveDrawViewHeight);
            int lowWarnTopY = diffLengthLow + getTopBaselineY() - 6;
            mTempWaringArray[0] = highWarnTopY;
            mTempWaringArray[1] = lowWarnTopY;
            return mTempWaringArray;
        }
        if (WarnType.WarnLowIn.equals(warnType)) {
            //下
            int diffLength2 = (int) (realWarnMinSpace * mChartCurveDrawViewHeight);
            int lowWarnTopY = diffLength2 + getTopBaselineY() - 6;
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = lowWarnTopY;
            return mTempWaringArray;
        }
        if (WarnType.WarnHighIn.equals(warnType)) {
            //上
            int diffLength3 = (int) (realWarnMaxSpace * mChartCurveDrawViewHeight);
            int highWarnTopY = diffLength3 + getTopBaselineY() + 6;
            mTempWaringArray[0] = highWarnTopY;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        }

        // Reached when getWarnType matched none of the cases above, and it draws the curve in one
        // colour.
        mTempWaringArray[0] = WARN_NO_IN;
        mTempWaringArray[1] = WARN_NO_IN;
        return mTempWaringArray;
    }

    private int getPointInTimeColor() {
        // Switching on a null enum throws NullPointerException, so getValueStr must have set the
        // area first.
        switch (mThingMarkViewWarnArea) {
            case WARN_LOW:
                return warningLowerCurveLineColor;
            case WARN_HIGH:
                return warningHeightCurveLineColor;
            default:
                return mMarkViewValueTextColor;
        }
    }

    /**
     * Draws one date or time label per time line, centred on its x and placed just below the
     * bottom baseline.
     */
    private void drawTimeLineSets(Canvas canvas) {
        List<ThingTimeLine> thingTimeLines = mIChart.getTimeLineSet();
        if (thingTimeLines == null || thingTimeLines.isEmpty()) {
            return;
        }
        int bottomBaselineY = getBottomBaselineY();
        int baselineTextY = desPadding + bottomBaselineY + intervalTextVerticalSpace;
        timeIntervalLinePaint.setColor(mIntervalLineColor);
        for (ThingTimeLine thingTimeLine : thingTimeLines) {
            int px = thingTimeLine.getPx();
            long currentTimestamp = thingTimeLine.getCurrentTimestamp();
            String timeLineTextStr = getTimeLineTextStr(currentTimestamp);
            // The width is measured with mDesTextPoint but the text is drawn with
            // mTimeLineTextPoint. Both get the same text size in initPaint, so the centring holds.
            float textWidth = mDesTextPoint.measureText(timeLineTextStr);
            canvas.drawText(timeLineTextStr, (int) (px - textWidth / 2), baselineTextY, mTimeLineTextPoint);
        }
    }


    private void drawTopBaseLineY(Canvas canvas) {
        float mTopBaseLineY = getTopBaselineY();
        canvas.drawLine(0, mTopBaseLineY, getWidth(), mTopBaseLineY, mBaseLinePaint);


    }

    public String getMarkViewTimeStr() {
        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || pointValue == null) {
            return "";
        }
        return TimeUtil.showMarkerViewTimeFormat(pointValue.getTimeStamp());
    }

    private String getTimeLineTextStr(long time) {
        // This string is the fallback for any interval type not listed below.
        String hourMineStr = TimeUtil.getHourMine(time);
        ThingIntervalType intervalType = mIChart.getIntervalType();
        // Sub-day intervals show hour and minute, day-scale intervals use getMonth, and yearly
        // intervals use getYear. A null interval type would throw here.
        switch (intervalType) {
            case day_8_hour:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case hour_15_min:
            case hour_30_min:
                return TimeUtil.getHourMine(time);
            case month_5_day:
            case month_15_day:
                return TimeUtil.getMonth(time);
            case week_1_day:
                return TimeUtil.getMonth(time);
            case week_2_day:
                return TimeUtil.getMonth(time);
            case year_1_month:
                return TimeUtil.getYear(time);
        }
        return hourMineStr;
    }

    /**
     * isMaxMiddle means the upper limit is at or below the data max, and isMinMiddle means the
     * lower limit is at or above the data min. When exactly one holds, the tests below split on
     * whether the other limit still falls inside the span. For example, max 30, min 20, upper 35
     * and lower 25 give WarnLowIn.
     */
    private WarnType getWarnType(float maxValue, float minValue, float warnMinValue, float warnMaxValue) {
        boolean isMaxMiddle = warnMaxValue <= maxValue;
        boolean isMinMiddle = warnMinValue >= minValue;
        if (!isMaxMiddle && !isMinMiddle) {
            return WarnType.WarnHighLowNoIn;
        }
        if (isMaxMiddle && isMinMiddle) {
            return WarnType.WarnHighLowIn;
        }
        if (!isMaxMiddle && warnMinValue < maxValue && warnMinValue >= minValue) {
            return WarnType.WarnLowIn;
        }
        if (isMaxMiddle && warnMaxValue > minValue && warnMinValue <= minValue) {
            return WarnType.WarnHighIn;
        }
        if (warnMaxValue <= minValue) {
            return WarnType.WarnAllHigh;
        }
        if (warnMinValue >= maxValue) {
            return WarnType.WarnAllLow;
        }
        return null;
    }

    /**
     * 获取渲染值
     *
     * @param valueStr 原始数据
     * @return 渲染值
     */
    private String getSensorValueAndUnit(float valueStr) {
        // Rounds to mDeviceValuePoint places and appends the unit. Unlike getMarkViewSensorValue,
        // it does not switch to truncation when the place count is 0.
        return NumberUtil.getFormatValue(valueStr, mDeviceValuePoint) + mUnitStr;
    }

    /**
     * 获取渲染值
     *
     * @param valueStr 原始数据
     * @return 渲染值
     */
    private String getMarkViewSensorValue(float valueStr) {
        // With decimals, the float is converted to text by Java, so trailing zeros drop. For
        // example, 23.50 becomes "23.5".
        if (mDeviceValuePoint == 0) {
            int intStr = (int) (valueStr);
            return intStr + "";
        } else {
            float formatStr = NumberUtil.getFormatValue(valueStr, mDeviceValuePoint);
            return formatStr + "";
        }
    }

    /**
     * 设置小数点
     *
     * @param pointNew 小数点
     */
    public void setDevicePoint(int pointNew) {
        // There is no invalidate, so new precision shows on the next draw.
        mDeviceValuePoint = pointNew;

    }

    public int getCurveLineColor() {
        return curveLineColor;
    }

    /**
     * 设置最大报警值、最小报警值
     *
     * @param minValue 最小报警值
     * @param maxValue 最大报警值
     */
    public void setSensorMinMaxValue(float minValue, float maxValue) {
        // Invalidates, so the curve colours and marker colour are recomputed on the next frame.
        mSensorWarnMinValue = minValue;
        mSensorWarnMaxValue = maxValue;
        invalidate();
    }

    public void setChartType(ChartSensorType temHumType) {
        this.mTemHumType = temHumType;
        // Forwards to the bound chart, so setChart must have been called first.
        mIChart.setChartType(this.mTemHumType);
    }

    public void setPointTimestamp(long currentTimestamp) {
        LogUtil.i( "ThingTemHumSmartChart--setPointTimestamp  pointTimeStamp="+currentTimestamp);
        // A value of 0 means no selection. The marker is redrawn only on the next frame, as this
        // does not invalidate.
        mPointTimeStamp = currentTimestamp;
    }

    public long getPointTimestamp() {
        return mPointTimeStamp;
    }


    /**
     * 获取顶部基准线距离顶部距离
     */
    private int getTopBaselineY() {
        return mTopBaseLineY;

    }

    /**
     * 获取底部基准线距离顶部距离
     */
    private int getBottomBaselineY() {

        // Leaves room below for one text row and its spacing plus 3 px. For example, a height of
        // 400 with text height 18 and spacing 4 gives 375.
        return getHeight() - mDesTextHeight - intervalTextVerticalSpace - 3;
    }

    private String getMaxStr() {
        float[] showValue = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float realMaxValue = showValue[0] + NumberUtil.valueToFloat(mDeviceCali);
        float convertValue = NumberUtil.formatValueTwoDecimals(realMaxValue);
        if (ChartSensorType.hum.equals(mTemHumType)) {
            // Humidity max is capped at 100 only. getMinStr clamps its value to 0..100.
            convertValue = Math.min(100.0f, convertValue);
        }
        if (mIsFahOpen) {
            convertValue = NumberUtil.cen2Fah(convertValue);
        }
        if (mDeviceValuePoint == 0) {
            int intStr = (int) (convertValue);
            return mMaxPrefixString + intStr + mUnitStr;
        } else {
            float formatStr = NumberUtil.getFormatValue(convertValue, mDeviceValuePoint);
            return mMaxPrefixString + formatStr + mUnitStr;
        }
    }

    private String getMaxStrDefault(){
        return mMaxPrefixString + mDefTextStr + mUnitStr;
    }

    private String getMinStr() {
        float[] showValue = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float realMinValue = showValue[1] + NumberUtil.valueToFloat(mDeviceCali);
        float convertValue = NumberUtil.formatValueTwoDecimals(realMinValue);
        if (ChartSensorType.hum.equals(mTemHumType)) {
            convertValue = Math.min(Math.max(0.0f, convertValue), 100.0f);
        }
        if (mIsFahOpen) {
            convertValue = NumberUtil.cen2Fah(convertValue);
        }
        if (mDeviceValuePoint == 0) {
            int intStr = (int) (convertValue);
            return mMinPrefixString + intStr + mUnitStr;
        } else {
            float formatStr = NumberUtil.getFormatValue(convertValue, mDeviceValuePoint);
            return mMinPrefixString + formatStr + mUnitStr;
        }
    }
    private String getMinStrDefault() {
        return mMinPrefixString + mDefTextStr + mUnitStr;
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.e("ThingTemHumSmartChart--onDraw");
        super.onDraw(canvas);
        // Recomputed on every frame because it depends on getHeight.
        mChartCurveDrawViewHeight = getBottomBaselineY() - getTopBaselineY();
        LogUtil.i("ThingTemHumSmartChart--onDraw  mChartCurveDrawViewHeight="+mChartCurveDrawViewHeight);
        if (mIChart != null) {
            // The plot handed to the chart is inset 6 px at top and bottom, which is the same
            // inset getWarningTop applies to threshold rows.
            mIChart.initChartWidth(getWidth(), (mChartCurveDrawViewHeight-12), getTopBaselineY() + 6);
            //绘制顶部基准线
            drawTopBaseLineY(canvas);
            //绘制中间间隔线
            drawTimeLineSets(canvas);
            //绘制中间渐变曲线
            drawCurvePathPoints(canvas);
            //绘制平均线
            drawAvgLine(canvas);
            //绘制最大、最小值
            drawMaxAndMinText(canvas);
            //绘制markview
            drawThingMarkView(canvas);
            //绘制底部基准线
            drawBottomBaseLineY(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the chart does not consume the event, the parent is allowed to intercept again and
        // default View handling runs.
        if (mIChart.onTouchEvent(this, event)) {
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }

    public void switchTemUnit(boolean fahOpen, String unitStr) {
        // Invalidates so the labels and thresholds are recomputed in the new unit.
        mIsFahOpen = fahOpen;
        mUnitStr = unitStr;
        invalidate();
    }

    public void setDeviceCali(int diffCali) {
        mDeviceCali = 0;
    }

    /**
     * No invalidate, so the drawable appears on the next draw.
     */
    public void setAverageDrawable(Drawable averageDrawable) {
        mAvgLineDrawable = averageDrawable;
    }


    /**
     * 绑定图表控制
     *
     * @param IChart 图表控制
     */
    public void setChart(IChart IChart) {
        this.mIChart = IChart;
        // bindView gives the chart a reference back to this view.
        mIChart.bindView(this);
    }

    public IChart getChartControl() {
        return mIChart;
    }

    public void setChartUnit(String unit) {
        // Unlike switchTemUnit, this does not invalidate.
        mUnitStr = unit;
    }

    public String getChartUnit() {
        return mUnitStr;
    }
    public ChartSensorType getCurrentType(){
       return mTemHumType;
    }


}
