package com.calverex.smart.ipc.panel.api.playback.bean;

/** The answer to a day's recordings: whether it came, whether there are any, the piece to play, and whether it is the one already shown. */
public class PlayBackDataQueryResult<T> {
    private final boolean success;
    private final T data;
    private final boolean fromCurrentData;

    public PlayBackDataQueryResult(boolean success, T data, boolean fromCurrentData) {
        this.success = success;
        this.data = data;
        this.fromCurrentData = fromCurrentData;
    }

    public boolean isSuccess() { return success; }

    public boolean isEmpty() { return data == null; }

    public T getData() { return data; }

    public boolean isFromCurrentData() { return fromCurrentData; }
}
