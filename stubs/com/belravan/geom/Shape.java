// Stand-in of the pen platform's geometry (not the pen itself): see README, "stubs/".
package com.belravan.geom;

/**
 * Base of the pen's shapes. Each shape gives its lines as x,y pairs: a stroke its path, a
 * polygon and a rectangle their closed outline (the first point repeated at the end).
 */
public abstract class Shape {

    abstract int[] lines();

    public Rectangle getBoundingBox() {
        int[] p = lines();
        int minX = p[0], minY = p[1], maxX = p[0], maxY = p[1];
        for (int i = 2; i < p.length; i += 2) {
            minX = Math.min(minX, p[i]);
            maxX = Math.max(maxX, p[i]);
            minY = Math.min(minY, p[i + 1]);
            maxY = Math.max(maxY, p[i + 1]);
        }
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * 0 when the bounding boxes are apart, 3 when the lines meet (cross or touch), else 1.
     */
    public int intersectsWith(Shape other) {
        Rectangle a = getBoundingBox();
        Rectangle b = other.getBoundingBox();
        if (a.x > b.x + b.width || b.x > a.x + a.width
                || a.y > b.y + b.height || b.y > a.y + a.height) {
            return 0;
        }
        int[] p = lines();
        int[] q = other.lines();
        for (int i = 0; i < Math.max(1, p.length / 2 - 1); i++) {
            for (int j = 0; j < Math.max(1, q.length / 2 - 1); j++) {
                if (segmentsMeet(p, 2 * i, Math.min(2 * i + 2, p.length - 2),
                        q, 2 * j, Math.min(2 * j + 2, q.length - 2))) {
                    return 3;
                }
            }
        }
        return 1;
    }

    /** True when the point lies inside the shape or on its edge; here, inside the bounds. */
    public boolean contains(int x, int y) {
        Rectangle r = getBoundingBox();
        return x >= r.x && x <= r.x + r.width && y >= r.y && y <= r.y + r.height;
    }

    /** The smallest rectangle holding both shapes. */
    public static Rectangle getUnion(Shape a, Shape b) {
        Rectangle r = a.getBoundingBox();
        Rectangle s = b.getBoundingBox();
        int x = Math.min(r.x, s.x);
        int y = Math.min(r.y, s.y);
        return new Rectangle(x, y, Math.max(r.x + r.width, s.x + s.width) - x,
                Math.max(r.y + r.height, s.y + s.height) - y);
    }

    private static boolean segmentsMeet(int[] p, int a, int b, int[] q, int c, int d) {
        int d1 = side(q, c, d, p[a], p[a + 1]);
        int d2 = side(q, c, d, p[b], p[b + 1]);
        int d3 = side(p, a, b, q[c], q[c + 1]);
        int d4 = side(p, a, b, q[d], q[d + 1]);
        if (d1 * d2 < 0 && d3 * d4 < 0) {
            return true;
        }
        return (d1 == 0 && between(q, c, d, p[a], p[a + 1]))
                || (d2 == 0 && between(q, c, d, p[b], p[b + 1]))
                || (d3 == 0 && between(p, a, b, q[c], q[c + 1]))
                || (d4 == 0 && between(p, a, b, q[d], q[d + 1]));
    }

    /** Which side of the line from point a to point b the point x,y lies on: -1, 0 or 1. */
    private static int side(int[] p, int a, int b, int x, int y) {
        long cross = (long) (p[b] - p[a]) * (y - p[a + 1]) - (long) (p[b + 1] - p[a + 1]) * (x - p[a]);
        return Long.signum(cross);
    }

    private static boolean between(int[] p, int a, int b, int x, int y) {
        return x >= Math.min(p[a], p[b]) && x <= Math.max(p[a], p[b])
                && y >= Math.min(p[a + 1], p[b + 1]) && y <= Math.max(p[a + 1], p[b + 1]);
    }
}
