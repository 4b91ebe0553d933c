// Stand-in for the platform's async library observer (com.calverex.smart.asynclib.rx.Observer): takes each value pushed.
package com.calverex.smart.asynclib.rx;

public interface Observer<T> {
    void push(T value);
}
