/*
 * Standard-menu entry that moves the piano to state 15 and puts the status canvas back in slot
 * mode. It then shows the piano canvas and starts the event manager and audio work.
 */
package unnamed;

class SharpsFlatsItem extends MenuItem {

    private final RhythmMenu menu;

    SharpsFlatsItem(RhythmMenu menu) {
        this.menu = menu;
    }

    void activate() {
        RhythmMenu.setMenuOpen(menu, true);
        // Clearing this flag makes the canvas wipe the whole strip once when it next paints state
        // 1 or 16.
        RhythmMenu.getPiano(menu).canvas.setSlotsCleared(false);
        RhythmMenu.getPiano(menu).canvas.setShowSlots(true);
        RhythmMenu.getPiano(menu).setState(15);
        RhythmMenu.getDisplay(menu).setCurrent(
                RhythmMenu.getPiano(menu).canvas);
        RhythmMenu.getPiano(menu).eventManager.computeFlatAreas();
        RhythmMenu.setMenuOpen(menu, true);
        RhythmMenu.getPiano(menu).audio.playSoundWithLoop(2, true);
        RhythmMenu.getPiano(menu).eventManager.scheduleTimeout(1);
    }

    public String toString() {
        return text;
    }
}
