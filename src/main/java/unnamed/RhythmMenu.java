/*
 * Builds a two-entry piano menu, a rhythm on/off toggle plus a sharps/flats entry, and drives it
 * from menu key events. One of the build methods must run first, since it fills items and sets
 * menuOpen; until then handleEvent passes on every event. Events show a fresh BrowseList on the
 * Display, move its focus, or activate the focused MenuItem. The item subclasses reach back into
 * this menu through the static accessors at the end. handleEvent returns true when it consumed the
 * event.
 */
package unnamed;

import com.belravan.display.BrowseList;
import com.belravan.display.Display;
import com.belravan.event.MenuEvent;
import com.belravan.i18n.ResourceBundle;
import com.belravan.piano.Piano;

import java.util.Vector;

public class RhythmMenu {
    private Piano piano;
    private Vector items;
    private BrowseList browseList;
    private boolean menuOpen = false;
    /**
     * Static, so every RhythmMenu shares these labels and each constructor reloads them from the
     * bundle.
     */
    public static String rhythmOnText;
    public static String rhythmOffText;
    protected static String addSharpsFlatsText;
    private Display display;
    public MenuItem rhythmItem;
    protected MenuItem sharpsItem;
    protected boolean rhythmActive = false;

    public RhythmMenu(Piano p, ResourceBundle pianoBundle) {
        piano = p;
        display = p.display;
        rhythmOnText = pianoBundle.getTextResource("rhythm.on").getText();
        rhythmOffText = pianoBundle.getTextResource("rhythm.off").getText();
        addSharpsFlatsText =
                pianoBundle.getTextResource("add.sharps.flats").getText();
    }

    /**
     * A new BrowseList is made on each call, so focus restarts at the first entry rather than
     * where the user left it.
     */
    private void showList(Vector items) {
        browseList = new BrowseList(items);
        browseList.setFocusItem(0);
        if (display.getCurrent() != browseList) {
            display.setCurrent(browseList);
        }
    }

    /**
     * The piano state is read before resumeIfStuck runs, and resumeIfStuck runs for every event,
     * even while the menu is closed. Apart from Activated, bringing the list back on screen needs
     * state 14 or higher; below that the event is passed on by returning false.
     */
    public boolean handleEvent(MenuEvent ev) {
        int state = piano.getState();
        piano.resumeIfStuck();

        if (!menuOpen) {
            return false;
        }

        if (ev == MenuEvent.Activated) { // menu opened
            return true;
        }

        if (ev == MenuEvent.Select) {
            if (display.getCurrent() != browseList) {
                if (state < 14) {
                    return false;
                }
                showList(items);
            }
            return true;
        }


        if (ev == MenuEvent.Up) {
            if (display.getCurrent() == browseList) {
                browseList.focusToPrevious();
                return true;
            } else {
                if (state < 14) {
                    return false;
                }
                showList(items);
                return true;
            }
        }

        if (ev == MenuEvent.Down) {
            if (display.getCurrent() == browseList) {
                browseList.focusToNext();
                return true;
            } else {
                if (state < 14) {
                    return false;
                }
                showList(items);
                return true;
            }
        }


        if (ev == MenuEvent.Right) {
            if (display.getCurrent() == browseList) {
                MenuItem item = (MenuItem)browseList.getFocusItem();
                item.activate();
                return true;
            } else {
                if (state < 14) {
                    return false;
                }
                // reshow the list of menu items
                showList(items);
                return true;
            }
        }

        // Left needs state 14 or higher even while the list is shown. With the list on screen it
        // is never consumed, and if the rhythm entry has focus the rhythm is stopped first.
        if (ev == MenuEvent.Left) {
            if (state < 14) {
                return false;
            }

            // is the menu open?
            if (display.getCurrent() == browseList) {
                if (browseList.getFocusItem() == rhythmItem) {
                    piano.stopRhythm();
                    return false;
                }
                return false;
            }

            // No --> reopen menu
            showList(items);
            return true;
        }
        return false;
    }

    // builds the menu for a standard mode
    public void buildStandardMenu() {
        rhythmActive = false;
        items = new Vector();
        menuOpen = true;

        rhythmItem = new RhythmToggleItem(this);
        // The label names the action: with rhythm already on, the entry shows the off text.
        rhythmItem.setText(piano.isRhythmOn() ? rhythmOffText : rhythmOnText);
        items.addElement(rhythmItem);

        sharpsItem = new SharpsFlatsItem(this);
        sharpsItem.setText(addSharpsFlatsText);
        items.addElement(sharpsItem);
    }

    // builds the menu for the rhythm mode
    public void buildRhythmMenu() {
        rhythmActive = true;
        items = new Vector();
        menuOpen = true;

        rhythmItem = new RhythmToggleAltItem(this);
        rhythmItem.setText(piano.isRhythmOn() ? rhythmOffText : rhythmOnText);
        items.addElement(rhythmItem);

        sharpsItem = new SharpsFlatsLabelItem(this);
        sharpsItem.setText(addSharpsFlatsText);
        items.addElement(sharpsItem);
    }

    static Piano getPiano(RhythmMenu menu) {
        return menu.piano;
    }

    /**
     * Lets the item classes keep the menu open after activation; returns the value stored.
     */
    static boolean setMenuOpen(RhythmMenu menu, boolean open) {
        menu.menuOpen = open;
        return open;
    }

    static Display getDisplay(RhythmMenu menu) {
        return menu.display;
    }

}
