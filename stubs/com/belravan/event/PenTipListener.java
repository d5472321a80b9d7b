// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.event;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

public interface PenTipListener {
    void penDown(long timestamp, Region region, PageInstance page);

    void penUp(long timestamp, Region region, PageInstance page);

    void singleTap(long timestamp, int x, int y);

    void doubleTap(long timestamp, int x, int y);
}
