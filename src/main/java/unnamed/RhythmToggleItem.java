package unnamed;

class RhythmToggleItem extends MenuItem {

    private final RhythmMenu menu;

    RhythmToggleItem(RhythmMenu menu) {
        this.menu = menu;
    }

    /**
     * Toggles the rhythm, relabels the item with the action now available, and returns to the
     * status canvas.
     */
    void activate() {
        if (RhythmMenu.getPiano(menu).isRhythmOn()) {
            RhythmMenu.getPiano(menu).resume();
            this.setText(RhythmMenu.rhythmOnText);
        } else {
            RhythmMenu.getPiano(menu).pause();
            this.setText(RhythmMenu.rhythmOffText);
        }
        RhythmMenu.setMenuOpen(menu, true);
        RhythmMenu.getDisplay(menu).setCurrent(
                RhythmMenu.getPiano(menu).penHandler);
    }

    public String toString() {
        return text;
    }
}
