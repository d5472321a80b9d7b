// Stand-in of the pen platform's geometry (not the pen itself): see README, "stubs/".
package com.belravan.geom;

public class Rectangle extends Shape {
    final int x;
    final int y;
    final int width;
    final int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    int[] lines() {
        return new int[] { x, y, x + width, y, x + width, y + height, x, y + height, x, y };
    }
}
