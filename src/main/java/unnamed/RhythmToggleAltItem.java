/*
 * Toggle for the rhythm-mode menu. Activating it starts or stops the piano's rhythm, relabels
 * itself with the opposite action, keeps the menu open and returns the display to the piano
 * canvas.
 */
package unnamed;

class RhythmToggleAltItem extends MenuItem {

    private final RhythmMenu menu;

    RhythmToggleAltItem(RhythmMenu menu) {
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
