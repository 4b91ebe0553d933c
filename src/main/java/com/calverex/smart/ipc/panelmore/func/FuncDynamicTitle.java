package com.calverex.smart.ipc.panelmore.func;

/** A section title of the settings list, shown when the section has something the camera supports. */
public class FuncDynamicTitle extends BaseDpFunc {
    public FuncDynamicTitle(String id, int titleRes, boolean support) {
        super(0, null, titleRes, null, id);
        setSupport(support);
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, android.os.Handler handler) {
    }
}
