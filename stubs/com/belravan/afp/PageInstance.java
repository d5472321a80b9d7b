// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.afp;

import com.belravan.geom.Stroke;
import com.belravan.penlet.RegionCollection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One page of paper: the strokes written on it, by timestamp, and its regions. */
public class PageInstance {
    private final Map<Long, Stroke> strokes = new ConcurrentHashMap<>();
    private final RegionCollection regions = new RegionCollection();

    public void addStroke(long timestamp, Stroke stroke) {
        strokes.put(timestamp, stroke);
    }

    public Stroke getStroke(long timestamp) {
        return strokes.get(timestamp);
    }

    public RegionCollection getRegions() {
        return regions;
    }
}
