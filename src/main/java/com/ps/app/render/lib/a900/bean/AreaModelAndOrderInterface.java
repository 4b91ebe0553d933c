/*
 * Contract for an area's active state, clean order, fan level, water pump and bitmap setup.
 * Cleaning times, operate mode and selected state have empty defaults, and getCleaningTimes()
 * returns 0 unless it is overridden.
 */
package com.ps.app.render.lib.a900.bean;

import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaActive;

public interface AreaModelAndOrderInterface {
    AreaActive getActive();

    int getCleanOrder();

    int getFanLevel();

    int getWaterPump();

    void setActive(AreaActive active);

    void setCleanOrder(int cleanOrder);

    void setFanLevel(int fanLevel);

    void setWaterPump(int waterPump);

    void initModelBitmap();

    default void setCleaningTimes(int cleaningTimes) {
    }

    default int getCleaningTimes() {
        return 0;
    }

    default void setOperate(A900MapRenderView.TypeOperate typeOperate) {
    }

    default void setSelectedState(boolean selected) {
    }
}
