// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.util;

public class Logger {
    public void info(String message) {
        System.out.println(message);
    }
}
