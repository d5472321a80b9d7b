// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.display;

import java.util.Vector;

/** A list of items, one of them focused; the focus moves over the selectable ones. */
public class BrowseList extends Displayable {

    public interface Item {
        boolean isSelectable();

        Object getText();
    }

    private final Vector items;
    private int focus;

    public BrowseList(Vector items) {
        this.items = items;
    }

    public void setFocusItem(int index) {
        focus = index;
    }

    public Object getFocusItem() {
        return items.elementAt(focus);
    }

    public void focusToNext() {
        moveFocus(1);
    }

    public void focusToPrevious() {
        moveFocus(-1);
    }

    /** Moves to the nearest selectable item that way; with none, the focus stays. */
    private void moveFocus(int step) {
        for (int i = focus + step; i >= 0 && i < items.size(); i += step) {
            if (((Item) items.elementAt(i)).isSelectable()) {
                focus = i;
                return;
            }
        }
    }

    public String toString() {
        return String.valueOf(((Item) getFocusItem()).getText());
    }
}
