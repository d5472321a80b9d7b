// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.ui;

import com.belravan.display.Displayable;
import com.belravan.i18n.TextResource;

/** A line of text on the display. */
public class ScrollLabel extends Displayable {
    private String text = "";

    public void draw(TextResource text, boolean scroll) {
        this.text = text.getText();
    }

    public String toString() {
        return text;
    }
}
