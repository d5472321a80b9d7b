// Stand-in of the pen platform's geometry (not the pen itself): see README, "stubs/".
package com.belravan.geom;

import java.util.Arrays;

/** The path of one pen stroke; it grows while the pen moves. A one-point stroke is a tap. */
public class Stroke extends Shape {
    private int[] xy;

    public Stroke(int[] xy) {
        this.xy = xy.clone();
    }

    public void addPoint(int x, int y) {
        xy = Arrays.copyOf(xy, xy.length + 2);
        xy[xy.length - 2] = x;
        xy[xy.length - 1] = y;
    }

    public int getX(int i) {
        return xy[2 * i];
    }

    /** x0,y0,x1,y1,... */
    public int[] getXY() {
        return xy.clone();
    }

    int[] lines() {
        return xy;
    }
}
