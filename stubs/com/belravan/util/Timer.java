// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.util;

/** Hands on to java.util.Timer, on a daemon thread. */
public class Timer extends java.util.Timer {
    public Timer() {
        super(true);
    }
}
