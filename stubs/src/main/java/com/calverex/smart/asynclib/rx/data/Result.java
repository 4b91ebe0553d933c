// Stand-in for the platform's async library result pair (com.calverex.smart.asynclib.rx.data.Result): whether a job
// succeeded, and its value or error.
package com.calverex.smart.asynclib.rx.data;

public class Result<S, F> {
    public final S success;
    public final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }
}
