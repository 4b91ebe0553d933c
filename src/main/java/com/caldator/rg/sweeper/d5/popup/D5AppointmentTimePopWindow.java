package com.caldator.rg.sweeper.d5.popup;

/**
 * The D5 schedule time sheet; the T8 sheet reports its chosen time through this listener.
 */
public class D5AppointmentTimePopWindow {

    public interface OnPopClickListener {
        void onSure(String time);
    }
}
