// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.i18n;

public class TextResource {
    private final String text;

    TextResource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
