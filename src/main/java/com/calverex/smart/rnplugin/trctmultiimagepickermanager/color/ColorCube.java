/*
 * Picks the dominant colors of a bitmap by binning every pixel into a 30×30×30 grid over unit RGB
 * space and keeping the cells whose hit count no neighbouring cell beats. extractColorsFromImage
 * is the entry point. It copies the pixels into instance fields, then findLocalMaximaInImage fills
 * the shared cell list and turns the winning cells into maxima. Later steps drop maxima that fail
 * a getHsv() test, lie near black or white, or are too similar to one another, reorder them if
 * asked, and trim the list to maxColors. The cell list and pixel array belong to the instance and
 * are overwritten by every call.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorCube {
    /**
     * Bit flags meant to be ORed into filterFlags; if both FlagOnlyBrightColors and
     * FlagOnlyDarkColors are set only the bright test applies, and FlagOrderByBrightness wins over
     * FlagOrderByDarkness.
     */
    public static final int FlagAvoidBlack = 64;
    public static final int FlagAvoidWhite = 32;
    public static final int FlagOnlyBrightColors = 1;
    public static final int FlagOnlyDarkColors = 2;
    public static final int FlagOnlyDistinctColors = 4;
    public static final int FlagOrderByBrightness = 8;
    public static final int FlagOrderByDarkness = 16;
    private static final float BRIGHT_COLOR_THRESHOLD = 0.6f;
    /**
     * 27000 is 30 cubed, one cell per grid position along each of the three channels.
     */
    private static final int CELL_COUNT = 27000;
    private static final int COLOR_CUBE_RESOLUTION = 30;
    private static final float DARK_COLOR_THRESHOLD = 0.4f;
    private static final float DISTINCT_COLOR_THRESHOLD = 0.2f;
    /**
     * The 27 offsets of a 3×3×3 block, including (0,0,0), so a cell is also compared with itself,
     * which never disqualifies it because equal counts pass.
     */
    int[][] neighbourIndices = {new int[]{0, 0, 0}, new int[]{0, 0, 1}, new int[]{0, 0, -1}, new int[]{0, 1, 0}, new int[]{0, 1, 1}, new int[]{0, 1, -1}, new int[]{0, -1, 0}, new int[]{0, -1, 1}, new int[]{0, -1, -1}, new int[]{1, 0, 0}, new int[]{1, 0, 1}, new int[]{1, 0, -1}, new int[]{1, 1, 0}, new int[]{1, 1, 1}, new int[]{1, 1, -1}, new int[]{1, -1, 0}, new int[]{1, -1, 1}, new int[]{1, -1, -1}, new int[]{-1, 0, 0}, new int[]{-1, 0, 1}, new int[]{-1, 0, -1}, new int[]{-1, 1, 0}, new int[]{-1, 1, 1}, new int[]{-1, 1, -1}, new int[]{-1, -1, 0}, new int[]{-1, -1, 1}, new int[]{-1, -1, -1}};
    private List<CubeCell> cells = new ArrayList();
    private int mHeight;
    /**
     * Packed pixels of the bitmap from the latest call, row by row, width × height entries.
     */
    private int[] mPixels;
    private int mWidth;

    public ColorCube() {
        for (int i = 0; i < CELL_COUNT; i++) {
            this.cells.add(new CubeCell());
        }
    }

    /**
     * Any exception, including a failed getPixels or a negative maxColors reaching subList, yields
     * an empty list; a filtered list of maxColors or fewer entries comes back whole, a longer one
     * is cut to exactly maxColors.
     */
    public List<LocalMaximum> extractColorsFromImage(Bitmap bitmap, int filterFlags, int maxColors) {
        List<LocalMaximum> vividsColors = new ArrayList();
        try {
            this.mWidth = bitmap.getWidth();
            this.mHeight = bitmap.getHeight();
            this.mPixels = new int[(this.mWidth * this.mHeight)];
            bitmap.getPixels(this.mPixels, 0, this.mWidth, 0, 0, this.mWidth, this.mHeight);
            return performAdaptiveDistinctFilteringForMaxima(extractAndFilterMaximaFromImage(filterFlags), maxColors);
        } catch (Exception e) {
            e.printStackTrace();
            return vividsColors;
        }
    }

    private List<LocalMaximum> extractAndFilterMaximaFromImage(int filterFlags) {
        List<LocalMaximum> filteredMaxima = findAndSortMaximaInImage(filterFlags);
        // A maximum is dropped when it lies closer than 0.5 to black or white in unit RGB space.
        if ((filterFlags & FlagAvoidBlack) != 0) {
            filteredMaxima = filterMaxima(filteredMaxima, Color.BLACK, 0.5f);
        }
        if ((filterFlags & FlagAvoidWhite) != 0) {
            return filterMaxima(filteredMaxima, Color.WHITE, 0.5f);
        }
        return filteredMaxima;
    }

    /**
     * Keeps each maximum whose Euclidean distance from colorRGB, both scaled to 0..1 per channel,
     * is at least minDistance; against black with 0.5, (0.3,0.3,0.3) is about 0.52 away and kept,
     * (0.2,0.2,0.2) about 0.35 away and dropped.
     */
    private List<LocalMaximum> filterMaxima(List<LocalMaximum> maxima, int colorRGB, float minDistance) {
        List<LocalMaximum> filteredMaxima = new ArrayList();
        for (int i = 0; i < maxima.size(); i++) {
            LocalMaximum maximum = maxima.get(i);
            double redDistance = maximum.red - (Color.red(colorRGB) / 255.0f);
            double greenDistance = maximum.green - (Color.green(colorRGB) / 255.0f);
            double blueDistance = maximum.blue - (Color.blue(colorRGB) / 255.0f);
            if (Math.sqrt((redDistance * redDistance) + (greenDistance * greenDistance) + (blueDistance * blueDistance)) >= ((double) minDistance)) {
                filteredMaxima.add(maximum);
            }
        }
        return filteredMaxima;
    }

    /**
     * Raises the distinct threshold by 0.05 per pass, for up to ten passes, accepting a pass only
     * while it still leaves more than maxColors entries. Example: with 40 maxima and maxColors 5,
     * threshold 0.05 leaves 20 and is accepted, 0.10 leaves 4 and is rejected, so the first 5 of
     * those 20 are returned.
     */
    private List<LocalMaximum> performAdaptiveDistinctFilteringForMaxima(List<LocalMaximum> maxima, int maxColors) {
        List<LocalMaximum> filteredMaxima = maxima;
        if (filteredMaxima == null || filteredMaxima.size() <= maxColors) {
            return filteredMaxima;
        }
        double distinctThreshold = 0.05d;
        for (int i = 0; i < 10; i++) {
            List<LocalMaximum> distinctMaxima = filterDistinctMaxima(filteredMaxima, distinctThreshold);
            // Stop before the list gets smaller than the requested number of colors
            if (distinctMaxima.size() <= maxColors) {
                break;
            }
            distinctThreshold += 0.05d;
            filteredMaxima = distinctMaxima;
        }
        // subList returns a view onto filteredMaxima and keeps its earliest, highest-ranked
        // entries; a negative maxColors throws here.
        return filteredMaxima.subList(0, maxColors);
    }

    /**
     * Maxima arrive in hit-count order, so the optional 0.2 distinct pass keeps the more frequent
     * of two close colors; Collections.sort is stable, so maxima of equal brightness keep their
     * hit-count order.
     */
    private List<LocalMaximum> findAndSortMaximaInImage(int filterFlags) {
        List<LocalMaximum> filteredMaxima = filterLowLightnessMaxima(findLocalMaximaInImage(filterFlags));
        if ((filterFlags & FlagOnlyDistinctColors) != 0) {
            filteredMaxima = filterDistinctMaxima(filteredMaxima, DISTINCT_COLOR_THRESHOLD);
        }
        if ((filterFlags & FlagOrderByBrightness) != 0) {
            Collections.sort(filteredMaxima, new Comparator<LocalMaximum>() {
                public int compare(LocalMaximum lhs, LocalMaximum rhs) {
                    return -Double.compare(lhs.brightness, rhs.brightness);
                }
            });
        } else if ((filterFlags & FlagOrderByDarkness) != 0) {
            Collections.sort(filteredMaxima, new Comparator<LocalMaximum>() {
                public int compare(LocalMaximum lhs, LocalMaximum rhs) {
                    return Double.compare(lhs.brightness, rhs.brightness);
                }
            });
        }
        return filteredMaxima;
    }

    private List<LocalMaximum> findLocalMaximaInImage(int filterFlags) {
        for (CubeCell cell : this.cells) {
            cell.hitCount = 0;
            cell.redAcc = 0;
            cell.greenAcc = 0;
            cell.blueAcc = 0;
        }
        for (int color : this.mPixels) {
            double red = ((double) Color.red(color)) / 255.0d;
            double green = ((double) Color.green(color)) / 255.0d;
            double blue = ((double) Color.blue(color)) / 255.0d;
            // With FlagOnlyBrightColors a pixel counts if any channel is at least 0.6; otherwise,
            // with FlagOnlyDarkColors, only if every channel is below 0.4; with neither flag every
            // pixel counts. Alpha is never read, so transparent pixels are binned by their RGB.
            if ((filterFlags & FlagOnlyBrightColors) != 0 ? (red >= BRIGHT_COLOR_THRESHOLD || green >= BRIGHT_COLOR_THRESHOLD || blue >= BRIGHT_COLOR_THRESHOLD) : ((filterFlags & FlagOnlyDarkColors) == 0 || (red < DARK_COLOR_THRESHOLD && green < DARK_COLOR_THRESHOLD && blue < DARK_COLOR_THRESHOLD))) {
                // Each channel in 0..1 times 29 truncates to a coordinate 0..29; red 255 gives 29
                // and green 128 gives 14 (0.502 × 29 ≈ 14.56), so (29, 14, 0) lands in cell 29 +
                // 30·14 = 449.
                int cubeIndex = getCellIndex((int) (red * 29.0d), (int) (green * 29.0d), (int) (29.0d * blue));
                // Cell counts and sums are cleared at the start of each extraction and added to here.
                this.cells.get(cubeIndex).hitCount = this.cells.get(cubeIndex).hitCount + 1;
                this.cells.get(cubeIndex).redAcc += red;
                this.cells.get(cubeIndex).greenAcc += green;
                this.cells.get(cubeIndex).blueAcc += blue;
            }
        }
        List<LocalMaximum> localMaxima = new ArrayList();
        for (int x = 0; x < COLOR_CUBE_RESOLUTION; x++) {
            for (int y = 0; y < COLOR_CUBE_RESOLUTION; y++) {
                for (int z = 0; z < COLOR_CUBE_RESOLUTION; z++) {
                    int hitCount = this.cells.get(getCellIndex(x, y, z)).hitCount;
                    if (hitCount != 0) {
                        // A cell is a local maximum if no neighbour inside the cube has more hits
                        boolean isLocalMaximum = true;
                        int i = 0;
                        while (i < 27) {
                            int[] neighbourIndex = this.neighbourIndices[i];
                            int neighbourX = neighbourIndex[0] + x;
                            int neighbourY = neighbourIndex[1] + y;
                            int neighbourZ = neighbourIndex[2] + z;
                            // Neighbours outside the cube are skipped, and a neighbour with the
                            // same count does not disqualify, so two adjacent cells tied for the
                            // most hits both become maxima.
                            if (neighbourX < 0 || neighbourY < 0 || neighbourZ < 0 || neighbourX >= COLOR_CUBE_RESOLUTION || neighbourY >= COLOR_CUBE_RESOLUTION || neighbourZ >= COLOR_CUBE_RESOLUTION || this.cells.get(getCellIndex(neighbourX, neighbourY, neighbourZ)).hitCount <= hitCount) {
                                i++;
                            } else {
                                isLocalMaximum = false;
                                break;
                            }
                        }
                        if (isLocalMaximum) {
                            LocalMaximum localMaximum = new LocalMaximum();
                            localMaximum.cellIndex = getCellIndex(x, y, z);
                            localMaximum.hitCount = this.cells.get(localMaximum.cellIndex).hitCount;
                            // A maximum's color is the mean of the pixels that landed in its cell,
                            // not the cell's centre, and its brightness is the largest of its
                            // three channels.
                            localMaximum.red = this.cells.get(localMaximum.cellIndex).redAcc / ((double) this.cells.get(localMaximum.cellIndex).hitCount);
                            localMaximum.green = this.cells.get(localMaximum.cellIndex).greenAcc / ((double) this.cells.get(localMaximum.cellIndex).hitCount);
                            localMaximum.blue = this.cells.get(localMaximum.cellIndex).blueAcc / ((double) this.cells.get(localMaximum.cellIndex).hitCount);
                            localMaximum.brightness = Math.max(Math.max(localMaximum.red, localMaximum.green), localMaximum.blue);
                            localMaxima.add(localMaximum);
                        }
                    }
                }
            }
        }
        Collections.sort(localMaxima, new Comparator<LocalMaximum>() {
            public int compare(LocalMaximum lhs, LocalMaximum rhs) {
                return rhs.hitCount - lhs.hitCount;
            }
        });
        return localMaxima;
    }

    /**
     * Keeps, in input order, the maxima whose getHsv()[1] is above 0.1.
     */
    private List<LocalMaximum> filterLowLightnessMaxima(List<LocalMaximum> maxima) {
        List<LocalMaximum> filteredMaxima = new ArrayList();
        for (int i = 0; i < maxima.size(); i++) {
            if (maxima.get(i).getHsv()[1] > 0.1d) {
                filteredMaxima.add(maxima.get(i));
            }
        }
        return filteredMaxima;
    }

    /**
     * Each maximum is compared with every earlier entry of the input list, whether or not that
     * entry was kept, and is dropped if any lies closer than minDistance; the first entry is
     * always kept, and a later entry loses to an earlier similar one.
     */
    private List<LocalMaximum> filterDistinctMaxima(List<LocalMaximum> maxima, double minDistance) {
        List<LocalMaximum> filteredMaxima = new ArrayList();
        for (int i = 0; i < maxima.size(); i++) {
            LocalMaximum maximum = maxima.get(i);
            boolean isDistinct = true;
            for (int j = 0; j < i; j++) {
                LocalMaximum existingMaximum = maxima.get(j);
                double redDistance = maximum.red - existingMaximum.red;
                double greenDistance = maximum.green - existingMaximum.green;
                double blueDistance = maximum.blue - existingMaximum.blue;
                if (Math.sqrt((redDistance * redDistance) + (greenDistance * greenDistance) + (blueDistance * blueDistance)) < minDistance) {
                    isDistinct = false;
                }
            }
            if (isDistinct) {
                filteredMaxima.add(maximum);
            }
        }
        return filteredMaxima;
    }

    /**
     * Lays cells out with x varying fastest: index = x + 30·y + 900·z, giving 0..26999 for
     * coordinates 0..29.
     */
    private int getCellIndex(int x, int y, int z) {
        return ((COLOR_CUBE_RESOLUTION * z) * COLOR_CUBE_RESOLUTION) + (COLOR_CUBE_RESOLUTION * y) + x;
    }
}
