// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

/** Draws on the display's screen; what falls outside the screen is dropped. */
public class Graphics {
    private final boolean[][] screen;

    Graphics(boolean[][] screen) {
        this.screen = screen;
    }

    private void set(int x, int y, boolean on) {
        if (x >= 0 && y >= 0 && y < screen.length && x < screen[y].length) {
            screen[y][x] = on;
        }
    }

    private void fill(int x, int y, int w, int h, boolean on) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                set(i, j, on);
            }
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            set(x1 + Math.round((float) (x2 - x1) * i / Math.max(steps, 1)),
                    y1 + Math.round((float) (y2 - y1) * i / Math.max(steps, 1)), true);
        }
    }

    public void fillRect(int x, int y, int w, int h) {
        fill(x, y, w, h, true);
    }

    public void clearRect(int x, int y, int w, int h) {
        fill(x, y, w, h, false);
    }

    public void clearRect() {
        fill(0, 0, Display.WIDTH, Display.HEIGHT, false);
    }

    /** Copies the image's pixels, lit and blank, with its top-left corner at x,y. */
    public void drawImage(Image image, int x, int y) {
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                set(x + i, y + j, image.pixels[j][i]);
            }
        }
    }
}
