// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

/** What the pen's display can show: a canvas, a browse list or a label. */
public abstract class Displayable {
}
