/*
 * Binds this device type to T8MainActivity through CheckDevice's constructor.
 */
package com.caldator.rg.sweeper;

import com.caldator.rg.sweeper.t8.activity.T8MainActivity;

public class T8CheckDevice extends CheckDevice {

    public T8CheckDevice() {
        super(T8MainActivity.class);
    }
}
