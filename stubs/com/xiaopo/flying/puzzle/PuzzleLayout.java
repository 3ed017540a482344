// Stand-in for PuzzleLayout of the puzzle library (com.xiaopo.flying.puzzle), not served: the areas of a
// template as polygons in the unit square, and its theme number.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {

    /** Each area is a convex polygon {x0, y0, x1, y1, ...} in the unit square (corners in order). */
    final List<float[]> areas = new ArrayList<>();
    private final int theme;

    /**
     * Builds the areas from a pattern: one digit per row, top to bottom, each the number of cells of that
     * row (equal heights, equal widths); a trailing 'T' turns rows into columns. Interior dividing lines
     * are tilted by slant (0 gives straight lines), alternating direction from line to line.
     */
    protected PuzzleLayout(String pattern, float slant, int theme) {
        this.theme = theme;
        boolean transposed = pattern.endsWith("T");
        int rows = transposed ? pattern.length() - 1 : pattern.length();
        for (int r = 0; r < rows; r++) {
            int cols = pattern.charAt(r) - '0';
            float[] top = rowLine(r, rows, slant);
            float[] bottom = rowLine(r + 1, rows, slant);
            for (int c = 0; c < cols; c++) {
                float[] left = colLine(c, cols, r, rows, slant);
                float[] right = colLine(c + 1, cols, r, rows, slant);
                float[] area = new float[8];
                corner(area, 0, top, left, transposed);
                corner(area, 1, top, right, transposed);
                corner(area, 2, bottom, right, transposed);
                corner(area, 3, bottom, left, transposed);
                areas.add(area);
            }
        }
    }

    public int getAreaCount() {
        return areas.size();
    }

    public int getTheme() {
        return theme;
    }

    // Row dividing line k as y = p + q * x.
    private static float[] rowLine(int k, int rows, float slant) {
        float s = k == 0 || k == rows ? 0 : (k % 2 == 0 ? slant : -slant);
        return new float[]{(float) k / rows + s, -2 * s};
    }

    // Column dividing line j of row r as x = u + v * y, tilting across the row's height.
    private static float[] colLine(int j, int cols, int r, int rows, float slant) {
        float t = j == 0 || j == cols ? 0 : ((j + r) % 2 == 0 ? slant : -slant);
        float v = -2 * t * rows;
        return new float[]{(float) j / cols + t - v * r / rows, v};
    }

    private static void corner(float[] area, int i, float[] row, float[] col, boolean transposed) {
        float x = (col[0] + col[1] * row[0]) / (1 - col[1] * row[1]);
        float y = row[0] + row[1] * x;
        area[2 * i] = transposed ? y : x;
        area[2 * i + 1] = transposed ? x : y;
    }
}
