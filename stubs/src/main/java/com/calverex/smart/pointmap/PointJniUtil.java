// Stand-in for the point-map library's native contour finder (com.calverex.smart.pointmap.PointJniUtil, JNI), in
// Java and only as far as the point map uses it: the drawn (non-transparent) part of the bitmap is one outer
// contour, and each hole in it (an undrawn 4-connected region not reaching the edge) a child contour, given by
// its bounding box, with its pixel count as area.
package com.calverex.smart.pointmap;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

public class PointJniUtil {
    public static ContoursResult find_contours(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] seen = new boolean[w * h];
        int[] box = {w, h, -1, -1};
        int drawn = 0;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] >>> 24) != 0) {
                drawn++;
                seen[i] = true;
                grow(box, i % w, i / w);
            }
        }
        ContoursResult result = new ContoursResult();
        if (drawn == 0) return result;
        result.add(rect(box), new ArrayList<>(Arrays.asList(-1, -1, -1, -1)), drawn);
        for (int i = 0; i < px.length; i++) {
            if (seen[i]) continue;
            int[] hole = {w, h, -1, -1};
            int area = 0;
            boolean edge = false;
            ArrayDeque<Integer> todo = new ArrayDeque<>();
            todo.add(i);
            seen[i] = true;
            while (!todo.isEmpty()) {
                int p = todo.poll(), x = p % w, y = p / w;
                area++;
                grow(hole, x, y);
                edge |= x == 0 || y == 0 || x == w - 1 || y == h - 1;
                int[][] next = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
                for (int[] n : next) {
                    if (n[0] < 0 || n[1] < 0 || n[0] >= w || n[1] >= h || seen[n[1] * w + n[0]]) continue;
                    seen[n[1] * w + n[0]] = true;
                    todo.add(n[1] * w + n[0]);
                }
            }
            if (!edge) {
                int index = result.getAreas().length;
                ArrayList<Integer> parent = result.getHierarchysList().get(0);
                if (parent.get(2) == -1) parent.set(2, index);
                result.add(rect(hole), new ArrayList<>(Arrays.asList(-1, index - 1, -1, 0)), area);
            }
        }
        return result;
    }

    private static void grow(int[] box, int x, int y) {
        box[0] = Math.min(box[0], x);
        box[1] = Math.min(box[1], y);
        box[2] = Math.max(box[2], x);
        box[3] = Math.max(box[3], y);
    }

    private static ArrayList<PathInfo> rect(int[] b) {
        return new ArrayList<>(Arrays.asList(new PathInfo(b[0], b[1]), new PathInfo(b[2], b[1]),
                new PathInfo(b[2], b[3]), new PathInfo(b[0], b[3])));
    }
}
