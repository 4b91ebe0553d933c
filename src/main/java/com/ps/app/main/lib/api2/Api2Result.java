package com.ps.app.main.lib.api2;

import com.ps.app.main.lib.api.Result;

/**
 * The reply envelope of the second cloud API: a Result that also carries the total of a paged list.
 */
public class Api2Result<T> extends Result<T> {
    private int total;

    public int getTotal() {
        return total;
    }
}
