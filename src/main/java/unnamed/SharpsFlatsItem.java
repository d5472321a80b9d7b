package unnamed;

class SharpsFlatsItem extends MenuItem {

    private final RhythmMenu menu;

    SharpsFlatsItem(RhythmMenu menu) {
        this.menu = menu;
    }

    /**
     * Re-arms the one-time clear and slot mode before entering state 15, so the next paint draws
     * the full grid.
     */
    void activate() {
        RhythmMenu.setMenuOpen(menu, true);
        RhythmMenu.getPiano(menu).statusCanvas.setSlotsCleared(false);
        RhythmMenu.getPiano(menu).statusCanvas.setShowSlots(true);
        RhythmMenu.getPiano(menu).setState(15);
        RhythmMenu.getDisplay(menu).setCurrent(
                RhythmMenu.getPiano(menu).statusCanvas);
        RhythmMenu.getPiano(menu).noteSetup.clear();
        RhythmMenu.setMenuOpen(menu, true);
        RhythmMenu.getPiano(menu).beatSetup.configure(2, true);
        RhythmMenu.getPiano(menu).noteSetup.select(1);
    }

    public String toString() {
        return text;
    }
}
