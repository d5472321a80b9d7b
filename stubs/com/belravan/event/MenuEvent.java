// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.event;

/** One press of the pen's menu button; the events are compared by identity. */
public class MenuEvent {
    public static final MenuEvent Activated = new MenuEvent('A');
    public static final MenuEvent Select = new MenuEvent('S');
    public static final MenuEvent Up = new MenuEvent('U');
    public static final MenuEvent Down = new MenuEvent('D');
    public static final MenuEvent Left = new MenuEvent('L');
    public static final MenuEvent Right = new MenuEvent('R');

    private final char id;

    private MenuEvent(char id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
