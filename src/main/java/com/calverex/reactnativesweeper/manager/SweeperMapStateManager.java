package com.calverex.reactnativesweeper.manager;

import com.calverex.reactnativesweeper.bean.MapAppointBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.bean.MapRoomOrderBean;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the sweeper maps a panel shows, by map id (the vision map has none): the map's state (what is
 * being edited: 1 an appointment, 6 the room order, others area kinds), whether it is editable, the areas of
 * each kind (an area's type is the state it belongs to) and the room split. The library's map views that draw
 * this state are not in the tree, so redrawing has no view to reach.
 */
public class SweeperMapStateManager {
    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();
    private static final String VISION_MAP = "";

    private final Map<String, MapState> maps = new LinkedHashMap<>();

    private static class MapState {
        int state;
        boolean edit;
        int rectCount;
        final Map<String, MapAreaData> areas = new LinkedHashMap<>();
        final MapSplitData split = new MapSplitData();
    }

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    private synchronized MapState map(String mapId) {
        String key = mapId == null ? VISION_MAP : mapId;
        MapState s = maps.get(key);
        if (s == null) maps.put(key, s = new MapState());
        return s;
    }

    public void setState(boolean redraw, String mapId, int state) {
        setState(redraw, mapId, state, map(mapId).edit);
    }

    public void setState(boolean redraw, String mapId, int state, boolean edit) {
        MapState s = map(mapId);
        s.state = state;
        s.edit = edit;
        if (redraw) drawAllStateView(mapId, true);
    }

    public int getState(String mapId) {
        return map(mapId).state;
    }

    /** Redraws the map's views of its state: none is in the tree. */
    public void drawAllStateView(String mapId, boolean redraw) {
    }

    public void drawAllStateView(boolean redraw) {
        drawAllStateView(null, redraw);
    }

    /** Adds an area; one whose id the map already holds is refused. */
    public synchronized boolean addAreaWithoutCache(String mapId, MapAreaData area) {
        Map<String, MapAreaData> areas = map(mapId).areas;
        if (areas.containsKey(area.getId())) return false;
        areas.put(area.getId(), area);
        return true;
    }

    /** Puts the area in place of the map's area of the same id. */
    public synchronized void updateArea(String mapId, MapAreaData area) {
        map(mapId).areas.put(area.getId(), area);
    }

    /** A new rectangle of the kind on the vision map, numbered in order of adding. */
    public synchronized void addLaserMapRectWithType(int type) {
        MapState s = map(null);
        MapAreaData rect = new MapAreaData();
        rect.setId(String.valueOf(++s.rectCount));
        rect.setType(type);
        s.areas.put(rect.getId(), rect);
    }

    private synchronized <T extends MapTypeAreaBean> T areasOfState(String mapId, T bean) {
        return areasOfType(mapId, map(mapId).state, bean);
    }

    private synchronized <T extends MapTypeAreaBean> T areasOfType(String mapId, int type, T bean) {
        MapState s = map(mapId);
        List<MapAreaData> list = new ArrayList<>();
        for (MapAreaData a : s.areas.values()) {
            if (a.getType() == type) list.add(a);
        }
        bean.setType(type);
        bean.setData(list);
        return bean;
    }

    public MapTypeAreaBean getMapPointsInfo(String mapId) {
        return areasOfState(mapId, new MapTypeAreaBean());
    }

    public MapPointsData getTypePointsInfo() {
        return areasOfState(null, new MapPointsData());
    }

    /** The appointment's areas; null when none is picked. */
    public MapAppointBean getAppointInfo(String mapId) {
        MapAppointBean bean = areasOfType(mapId, 1, new MapAppointBean());
        return bean.getData().isEmpty() ? null : bean;
    }

    /** The rooms in cleaning order; null when none is ordered. */
    public MapRoomOrderBean getRoomOrderInfo(String mapId) {
        MapRoomOrderBean bean = areasOfType(mapId, 6, new MapRoomOrderBean());
        return bean.getData().isEmpty() ? null : bean;
    }

    public MapSplitData getMapSplitData(String mapId) {
        return map(mapId).split;
    }

    public void setMapSplitType(String mapId, int type) {
        map(mapId).split.setType(type);
    }

    public void setPolygonState(String mapId, int state) {
        map(mapId).split.setPolygonState(state);
    }

    /** Takes back the last point of the split line. */
    public synchronized void deletePolygonSelectPoint(String mapId) {
        List<Object> points = map(mapId).split.getPoints();
        if (!points.isEmpty()) points.remove(points.size() - 1);
    }
}
