// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.storage;

import com.belravan.afp.PageInstance;
import com.belravan.geom.Stroke;

/** Reads the strokes of a page as they are now. */
public class StrokeStorage {
    private final PageInstance page;

    public StrokeStorage(PageInstance page) {
        this.page = page;
    }

    public Stroke getStroke(long timestamp) {
        return page.getStroke(timestamp);
    }
}
