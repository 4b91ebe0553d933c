/*
 * Exposes TRCTMultiLineChart to React Native as "TYRCTMultiLineChartView", turning each React prop
 * into a call on the chart view after converting bridge arrays and maps into plain string arrays
 * and maps. It keeps the layout shadow nodes it creates, so that after every prop update a view's
 * style width and height can be looked up by React tag and passed to the chart as its x-axis width
 * and y-axis height. A node is removed when the view with the same tag is dropped.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRCTMultiLineChartView extends SimpleViewManager<TRCTMultiLineChart> implements ITRCTMultiLineChartViewSpec<TRCTMultiLineChart> {
    /**
     * Holds only the most recently created shadow node. Each view reads its size from the shadow
     * node with the same tag, falling back to this node if none is found.
     */
    private LayoutShadowNode mNode;
    /**
     * Every shadow node this manager creates and has not yet removed; the copy-on-write list lets
     * onDropViewInstance remove entries while iterating, since its iterator walks a snapshot.
     */
    private final CopyOnWriteArrayList<LayoutShadowNode> mNodes = new CopyOnWriteArrayList<>();
    private ReactContext mReactContext;

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        LayoutShadowNode layoutShadowNode = super.createShadowNodeInstance();
        this.mNode = layoutShadowNode;
        this.mNodes.add(layoutShadowNode);
        return layoutShadowNode;
    }

    /**
     * Matches the node's React tag against the view id; returns null only when no node was ever
     * created.
     */
    private LayoutShadowNode findNode(int tag) {
        for (LayoutShadowNode node : this.mNodes) {
            if (node.getReactTag() == tag) {
                return node;
            }
        }
        return this.mNode;
    }

    @Override
    public void onDropViewInstance(TRCTMultiLineChart view) {
        for (LayoutShadowNode node : this.mNodes) {
            if (node.getReactTag() == view.getId()) {
                this.mNodes.remove(node);
            }
        }
        super.onDropViewInstance(view);
    }

    @Override
    protected void onAfterUpdateTransaction(TRCTMultiLineChart view) {
        LayoutShadowNode node = findNode(view.getId());
        view.setXAxisWidth(node.getStyleWidth().value);
        view.setYAxisHeight(node.getStyleHeight().value);
    }

    @Override
    @ReactProp(name = "index")
    public void setIndex(TRCTMultiLineChart view, int index) {
        view.setIndex(index);
    }

    @Override
    @ReactProp(name = "isShowGrid")
    public void setIsShowGrid(TRCTMultiLineChart view, boolean isShowGrid) {
        view.setIsShowGrid(isShowGrid);
    }

    @Override
    @ReactProp(name = "gridColor")
    public void setGridColor(TRCTMultiLineChart view, String color) {
        view.setGridColor(color);
    }

    @Override
    @ReactProp(name = "axisLineColor")
    public void setAxisLineColor(TRCTMultiLineChart view, String color) {
        view.setAxisLineColor(color);
    }

    @Override
    @ReactProp(name = "yAxisTitleArray")
    public void setYAxisTitleArray(TRCTMultiLineChart view, ReadableArray array) {
        view.setYAxisTitleArray(parseToString(array));
    }

    /**
     * Keeps only string entries, in order, so others are skipped and later ones move up: ["a", 1,
     * "b"] becomes ["a", "b"]; an empty or all-non-string array gives an empty array.
     */
    private String[] parseToString(ReadableArray array) {
        ArrayList<String> data = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            ReadableType type = array.getType(i);
            switch (type) {
                case String:
                    data.add(array.getString(i));
                    break;
                default:
                    break;
            }
        }
        return data.size() == 0 ? new String[0] : (String[]) data.toArray(new String[data.size()]);
    }

    @Override
    @ReactProp(name = "yTextColor")
    public void setYTextColor(TRCTMultiLineChart view, String color) {
        view.setYTextColor(color);
    }

    @Override
    @ReactProp(name = "yTextFontSize")
    public void setYTextFontSize(TRCTMultiLineChart view, float size) {
        view.setYTextFontSize(size);
    }

    @Override
    @ReactProp(name = "xAxisPerWidth")
    public void setXAxisPerWidth(TRCTMultiLineChart view, float perWidth) {
        view.setXAxisPerWidth(perWidth);
    }

    @Override
    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TRCTMultiLineChart view, ReadableArray array) {
        view.setXAxisTitleArray(parseToString(array));
    }

    @Override
    @ReactProp(name = "xTextColor")
    public void setXTextColor(TRCTMultiLineChart view, String color) {
        view.setXTextColor(color);
    }

    @Override
    @ReactProp(name = "xTextFontSize")
    public void setXTextFontSize(TRCTMultiLineChart view, float size) {
        view.setXTextFontSize(size);
    }

    @Override
    @ReactProp(name = "dataList")
    public void setDataList(TRCTMultiLineChart view, ReadableMap map) {
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        Map<String, String[]> data = new HashMap();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case Array:
                    data.put(key, parseToString(map.getArray(key)));
                    break;
                default:
                    break;
            }
        }
        view.setPointsMap(data);
    }

    @Override
    @ReactProp(name = "lineColors")
    public void setLineColors(TRCTMultiLineChart view, ReadableMap map) {
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        Map<String, String> data = new HashMap();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case String:
                    data.put(key, map.getString(key));
                    break;
                default:
                    break;
            }
        }
        view.setPointsColorMap(data);
    }

    @Override
    @ReactProp(name = "xAxisInterval")
    public void setXAxisInterval(TRCTMultiLineChart view, int interval) {
        view.setXAxisInterval(interval);
    }

    @Override
    @ReactProp(name = "yAxisUnit")
    public void setYAxisUnit(TRCTMultiLineChart view, String unit) {
        view.setYAxisUnit(unit);
    }

    @Override
    @ReactProp(name = "isShowTips")
    public void setIsShowTips(TRCTMultiLineChart view, boolean isShowTips) {
        view.setIsShowTips(isShowTips);
    }

    /**
     * Returns the context of the most recently created view, or null before any view has been
     * created.
     */
    public ReactContext getReactApplicationContext() {
        return this.mReactContext;
    }

    @Override
    protected TRCTMultiLineChart createViewInstance(ThemedReactContext reactContext) {
        this.mReactContext = reactContext;
        return new TRCTMultiLineChart(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMultiLineChartView";
    }
}
