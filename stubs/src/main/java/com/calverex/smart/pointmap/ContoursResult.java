// Stand-in for the point-map library's contour result (com.calverex.smart.pointmap.ContoursResult): each contour's
// vertices, its hierarchy entry [next, previous, first child, parent] and its area in pixels.
package com.calverex.smart.pointmap;

import java.util.ArrayList;

public class ContoursResult {
    private final ArrayList<ArrayList<PathInfo>> contoursList = new ArrayList<>();
    private final ArrayList<ArrayList<Integer>> hierarchysList = new ArrayList<>();
    private float[] areas = new float[0];

    void add(ArrayList<PathInfo> contour, ArrayList<Integer> hierarchy, float area) {
        contoursList.add(contour);
        hierarchysList.add(hierarchy);
        areas = java.util.Arrays.copyOf(areas, areas.length + 1);
        areas[areas.length - 1] = area;
    }

    public ArrayList<ArrayList<PathInfo>> getContoursList() {
        return contoursList;
    }

    public ArrayList<ArrayList<Integer>> getHierarchysList() {
        return hierarchysList;
    }

    public float[] getAreas() {
        return areas;
    }
}
