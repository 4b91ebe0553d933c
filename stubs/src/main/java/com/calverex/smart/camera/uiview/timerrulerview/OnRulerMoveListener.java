// Stand-in for the camera SDK's time ruler listener (com.calverex.smart.camera.uiview.timerrulerview.OnRulerMoveListener).
package com.calverex.smart.camera.uiview.timerrulerview;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

public interface OnRulerMoveListener {
    void onRulerMoving(long currentTimeMills);

    void onDragRuler(boolean isDrag, long currentTimeMills);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onMaxScale();

    void onMinScale();

    void onActionUp();

    void onRulerMoveFinish(long currentTimeMills, TimePieceBean timerPiece);
}
