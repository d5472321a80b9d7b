// Stand-in of the pen platform's geometry (not the pen itself): see README, "stubs/".
package com.belravan.geom;

import java.util.Arrays;

public class Polygon extends Shape {
    private final int[] xy;

    /** The corners as x,y pairs; the outline closes back to the first one. */
    public Polygon(int[] xy) {
        this.xy = xy.clone();
    }

    int[] lines() {
        int[] closed = Arrays.copyOf(xy, xy.length + 2);
        closed[xy.length] = xy[0];
        closed[xy.length + 1] = xy[1];
        return closed;
    }

    /** Inside the outline (even-odd rule), or on it. */
    public boolean contains(int x, int y) {
        if (intersectsWith(new Stroke(new int[] { x, y })) == 3) {
            return true;
        }
        boolean inside = false;
        for (int i = 0, j = xy.length - 2; i < xy.length; j = i, i += 2) {
            if ((xy[i + 1] > y) != (xy[j + 1] > y)
                    && x < (double) (xy[j] - xy[i]) * (y - xy[i + 1]) / (xy[j + 1] - xy[i + 1]) + xy[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
