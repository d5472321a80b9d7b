// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

public abstract class Canvas extends Displayable {
    Display display;

    public abstract void paint(Graphics g);

    /** Paints at once when this canvas is on the display. */
    public void repaint() {
        if (display != null) {
            display.paint(this);
        }
    }
}
