// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.util;

public abstract class TimerTask extends java.util.TimerTask {
}
