// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

/**
 * The pen's 96x18 display. It shows one displayable at a time; canvases paint onto one persistent
 * screen that nothing clears between paints.
 */
public class Display {
    static final int WIDTH = 96;
    static final int HEIGHT = 18;

    private final boolean[][] screen = new boolean[HEIGHT][WIDTH];
    private Displayable current;

    public synchronized void setCurrent(Displayable d) {
        current = d;
        if (d instanceof Canvas) {
            ((Canvas) d).display = this;
            paint((Canvas) d);
        }
    }

    public synchronized Displayable getCurrent() {
        return current;
    }

    /** One paint at a time, whichever thread asks. */
    synchronized void paint(Canvas canvas) {
        if (current == canvas) {
            canvas.paint(new Graphics(screen));
        }
    }

    /** The screen as 18 rows of # and ., or the focused list item, or the label text. */
    public synchronized String toString() {
        if (!(current instanceof Canvas)) {
            return String.valueOf(current);
        }
        StringBuilder sb = new StringBuilder();
        for (boolean[] row : screen) {
            for (boolean on : row) {
                sb.append(on ? '#' : '.');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
