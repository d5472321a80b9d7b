// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.penlet;

import com.belravan.util.Logger;

/** Base of an app that the pen loads; the pen hands it its context before initApp. */
public abstract class Penlet {
    protected PenletContext context;
    protected Logger logger = new Logger();

    public PenletContext getContext() {
        return context;
    }
}
