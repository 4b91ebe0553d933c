/*
 * Event that carries one Bundle, set at construction, from the poster to its subscribers.
 */
package com.calverex.smart.panel.base.event;

import android.os.Bundle;

public class GeneralEventModel {
    private Bundle bundle;
    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
