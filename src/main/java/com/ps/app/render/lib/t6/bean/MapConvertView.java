/*
 * Plain data holder that adds to BaseMapData a ratio between screen and map dimensions and an
 * image offset in width and height, each reachable both as a public field and through its getter
 * and setter.
 */
package com.ps.app.render.lib.t6.bean;

import com.ps.app.render.lib.bean.BaseMapData;

/**
 * @Desc view和map转换
 */
public class MapConvertView extends BaseMapData {
    /**
     * Held as an int, so only whole-number ratios can be stored.
     */
    public int screenOrMapRatio;//屏幕维度和地图维度转换比例
    public float offsetWidth;//图片offset-width
    public float offsetHeight;//图片offset-height

    public int getScreenOrMapRatio() {
        return screenOrMapRatio;
    }

    public void setScreenOrMapRatio(int screenOrMapRatio) {
        this.screenOrMapRatio = screenOrMapRatio;
    }

    public float getOffsetWidth() {
        return offsetWidth;
    }

    public void setOffsetWidth(float offsetWidth) {
        this.offsetWidth = offsetWidth;
    }

    public float getOffsetHeight() {
        return offsetHeight;
    }

    public void setOffsetHeight(float offsetHeight) {
        this.offsetHeight = offsetHeight;
    }
}
