// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.penlet;

import com.belravan.geom.Shape;

import java.util.LinkedHashMap;
import java.util.Map;

/** The regions of one page, each with its shape, in the order they were added. */
public class RegionCollection {
    private final Map<Region, Shape> shapes = new LinkedHashMap<>();

    /** Adds the region, or replaces an equal one, which then counts as added last. */
    public synchronized void addRegion(Shape shape, Region region) {
        shapes.remove(region);
        shapes.put(region, shape);
    }

    public synchronized Shape getShape(Region region) {
        return shapes.get(region);
    }

    public synchronized void removeRegion(Region region) {
        shapes.remove(region);
    }

    /** The region holding the point: the highest z-order, then the one added last; else area 0. */
    public synchronized Region getRegion(int x, int y) {
        Region found = new Region(0, 0, false, false);
        for (Map.Entry<Region, Shape> e : shapes.entrySet()) {
            if (e.getValue().contains(x, y) && (found.getAreaId() == 0
                    || e.getKey().getZOrder() >= found.getZOrder())) {
                found = e.getKey();
            }
        }
        return found;
    }
}
