// Stand-in for the platform's async library source (com.calverex.smart.asynclib.rx.Observable): a value that comes
// once; finish hands it to the observer when it has come (at once if it already has).
package com.calverex.smart.asynclib.rx;

public class Observable<T> {
    private boolean done;
    private T value;
    private Observer<T> observer;

    public synchronized void push(T value) {
        this.value = value;
        done = true;
        if (observer != null) observer.push(value);
    }

    public synchronized void finish(Observer<T> observer) {
        this.observer = observer;
        if (done) observer.push(value);
    }
}
