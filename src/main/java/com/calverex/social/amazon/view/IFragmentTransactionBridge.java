/*
 * A fragment-side listener receives BACK or MENU events with an integer parameter. Each constant
 * stores a fixed numeric code.
 */
package com.calverex.social.amazon.view;

public interface IFragmentTransactionBridge {
    enum Event {
        BACK(0),
        MENU(1);
        private int code;

        Event(int code) {
            this.code = code;
        }
    }

    void onEvent(Event event, int param);
}
