// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** A one-bit picture: a pixel is lit where the decoded image is dark and opaque. */
public class Image {
    final boolean[][] pixels;

    private Image(boolean[][] pixels) {
        this.pixels = pixels;
    }

    public static Image createImage(InputStream in) throws IOException {
        BufferedImage bi = in == null ? null : ImageIO.read(in);
        if (bi == null) {
            throw new IOException("no image to decode");
        }
        boolean[][] pixels = new boolean[bi.getHeight()][bi.getWidth()];
        for (int y = 0; y < bi.getHeight(); y++) {
            for (int x = 0; x < bi.getWidth(); x++) {
                int argb = bi.getRGB(x, y);
                int grey = ((argb >> 16 & 0xff) + (argb >> 8 & 0xff) + (argb & 0xff)) / 3;
                pixels[y][x] = (argb >>> 24) >= 128 && grey < 128;
            }
        }
        return new Image(pixels);
    }

    public int getWidth() {
        return pixels.length == 0 ? 0 : pixels[0].length;
    }

    public int getHeight() {
        return pixels.length;
    }
}
