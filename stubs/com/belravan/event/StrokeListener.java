// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.event;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

public interface StrokeListener {
    void strokeCreated(long timestamp, Region region, PageInstance page);
}
