// Stand-in for com.wx.wheelview.widget.WheelView (WheelView library, not on Maven Central): a list
// of choices with one selected item; here a ListView whose tapped row becomes the selection, reported
// to the listener from the view's queue, after the wheel has settled; as tall as its wheel size in rows
// unless its height is set.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    public static class WheelViewStyle {
        public int selectedTextColor;
        public int textColor;
        public int holoBorderColor;
        public int textSize;
        public int selectedTextSize;
        public float selectedTextZoom;
        public boolean selectedTextBold;
        public int backgroundColor;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final List<T> data = new ArrayList<>();
    private int selection;
    private int wheelSize = 3;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    /**
     * The adapter argument is ignored here: rows are plain text items over data, unlike the
     * WheelView library, which draws each item through the given adapter.
     */
    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data));
    }

    public void setWheelData(List<T> list) {
        data.clear();
        data.addAll(list);
        if (getAdapter() instanceof ArrayAdapter) {
            ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * An empty body in this stub, so the skin the WheelView library would apply is ignored.
     */
    public void setSkin(Skin skin) {
    }

    /**
     * An empty body in this stub: unlike the WheelView library, the list never loops.
     */
    public void setLoop(boolean loop) {
    }

    public void setWheelSize(int size) {
        wheelSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getAdapter() != null && !getAdapter().isEmpty()) {
            View row = getAdapter().getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An empty body in this stub, so the style's text colours, sizes and background are not
     * applied, unlike the WheelView library.
     */
    public void setStyle(WheelViewStyle style) {
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selection = position;
        // as the wheel does, the listener hears of the selection once the wheel has settled
        post(() -> {
            if (listener != null && position == selection && position >= 0 && position < data.size()) {
                listener.onItemSelected(position, data.get(position));
            }
        });
    }

    public T getSelectionItem() {
        return selection >= 0 && selection < data.size() ? data.get(selection) : null;
    }

    public int getCurrentPosition() {
        return selection;
    }

    public int getWheelCount() {
        return data.size();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }
}
