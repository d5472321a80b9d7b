/*
 * Unselectable, inert entry in the rhythm-mode menu that only shows the sharps/flats text.
 */
package unnamed;

class SharpsFlatsLabelItem extends MenuItem {

    private final RhythmMenu menu;

    SharpsFlatsLabelItem(RhythmMenu menu) {
        this.menu = menu;
    }

    void activate() {
    }

    public boolean isSelectable() {
        return false;
    }

    public String toString() {
        return text;
    }
}
