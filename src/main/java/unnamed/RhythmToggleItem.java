/*
 * Toggle for the standard menu. Activating it flips the piano's rhythm on or off, swaps its own
 * label to the opposite action, keeps the menu open and shows the piano canvas.
 */
package unnamed;

class RhythmToggleItem extends MenuItem {

    private final RhythmMenu menu;

    RhythmToggleItem(RhythmMenu menu) {
        this.menu = menu;
    }

    void activate() {
        if (RhythmMenu.getPiano(menu).isRhythmOn()) {
            RhythmMenu.getPiano(menu).stopRhythm();
            this.setText(RhythmMenu.rhythmOnText);
        } else {
            RhythmMenu.getPiano(menu).startRhythm();
            this.setText(RhythmMenu.rhythmOffText);
        }
        RhythmMenu.setMenuOpen(menu, true);
        RhythmMenu.getDisplay(menu).setCurrent(
                RhythmMenu.getPiano(menu).canvas);
    }

    public String toString() {
        return text;
    }
}
