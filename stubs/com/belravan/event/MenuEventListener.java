// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.event;

public interface MenuEventListener {
    boolean handleMenuEvent(MenuEvent event);
}
