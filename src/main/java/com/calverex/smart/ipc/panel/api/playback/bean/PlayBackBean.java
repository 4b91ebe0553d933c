/*
 * Pairs a day's recorded pieces with the piece playing, both fixed at construction. The list is
 * stored as given, so later changes the caller makes to it show through getPieces.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/** The day's recorded pieces and the one playing. */
public class PlayBackBean {
    private final List<TimePieceBean> pieces;
    private final TimePieceBean current;

    public PlayBackBean(List<TimePieceBean> pieces, TimePieceBean current) {
        this.pieces = pieces;
        this.current = current;
    }

    public List<TimePieceBean> getPieces() { return pieces; }

    public TimePieceBean getCurrent() { return current; }
}
