// Stand-in for the camera SDK's playback time ruler (com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView):
// a plain view over one day of recorded pieces. Dragging sideways moves the time (the view's width is one hour);
// on release the ruler settles on the recorded piece that holds the time, or the nearest one after it.
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

public class TimeRulerView extends View {
    private static final long WIDTH_MILLIS = 3600_000L;
    private final List<TimePieceBean> pieces = new ArrayList<>();
    private OnRulerMoveListener listener;
    private long currentTimeMillis;
    private String selectDay;
    private float lastX;
    private boolean dragging;

    public TimeRulerView(Context context) {
        super(context);
    }

    public void setOnRuleMoveListener(OnRulerMoveListener listener) {
        this.listener = listener;
    }

    public void setCurrentTimeMillis(long millis) {
        currentTimeMillis = millis;
        invalidate();
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentSelectDay(String day) {
        selectDay = day;
    }

    public void setmTimerPieces(List<TimePieceBean> list) {
        pieces.clear();
        pieces.addAll(list);
        invalidate();
    }

    public void setRulerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setMaxRulerColor(int color) {
    }

    public void setMinRulerColor(int color) {
    }

    public void setCenterRulerColor(int color) {
    }

    public void setRulerTextColor(int color) {
    }

    public void setAreaRulerColor(int color) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                long moved = (long) ((lastX - event.getX()) * WIDTH_MILLIS / Math.max(1, getWidth()));
                lastX = event.getX();
                currentTimeMillis = Math.max(0, currentTimeMillis + moved);
                dragging = true;
                if (listener != null) listener.onDragRuler(true, currentTimeMillis);
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onActionUp();
                    TimePieceBean piece = pieceAt(currentTimeMillis / 1000);
                    if (dragging && piece != null) {
                        currentTimeMillis = Math.max(currentTimeMillis, piece.getStartTime() * 1000L);
                        listener.onRulerMoveFinish(currentTimeMillis, piece);
                    } else if (dragging) {
                        listener.onMoveExceedEndTime();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The piece holding the time (seconds), else the first one after it. */
    private TimePieceBean pieceAt(long seconds) {
        TimePieceBean next = null;
        for (TimePieceBean p : pieces) {
            if (p.getStartTime() <= seconds && seconds <= p.getEndTime()) return p;
            if (p.getStartTime() > seconds && (next == null || p.getStartTime() < next.getStartTime())) next = p;
        }
        return next;
    }
}
