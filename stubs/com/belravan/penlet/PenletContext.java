// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.penlet;

import com.belravan.afp.PageInstance;
import com.belravan.display.Display;
import com.belravan.event.PenTipListener;
import com.belravan.event.RegionEnterExitListener;
import com.belravan.event.StrokeListener;
import com.belravan.i18n.ResourceBundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the pen gives a penlet: its resources, the display, the page and the pen's listeners. */
public class PenletContext {
    final List<PenTipListener> penTipListeners = new CopyOnWriteArrayList<>();
    final List<StrokeListener> strokeListeners = new CopyOnWriteArrayList<>();
    final List<RegionEnterExitListener> regionListeners = new CopyOnWriteArrayList<>();
    final PageInstance page = new PageInstance();
    final Display display = new Display();
    private final ResourceBundle bundle;
    boolean recording;

    PenletContext(Penlet penlet) {
        bundle = new ResourceBundle(penlet.getClass());
    }

    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    public Display getDisplay() {
        return display;
    }

    public RegionCollection getCurrentRegionCollection() {
        return page.getRegions();
    }

    public boolean isRecordingInProgress() {
        return recording;
    }

    public void playDefaultLeftAPM(boolean play) {
        System.out.println("playDefaultLeftAPM " + play);
    }

    public void addPenTipListener(PenTipListener l) {
        penTipListeners.add(l);
    }

    public void removePenTipListener(PenTipListener l) {
        penTipListeners.remove(l);
    }

    public void addStrokeListener(StrokeListener l) {
        strokeListeners.add(l);
    }

    public void removeStrokeListener(StrokeListener l) {
        strokeListeners.remove(l);
    }

    public void addRegionEnterExitListener(RegionEnterExitListener l) {
        regionListeners.add(l);
    }

    public void removeRegionEnterExitListener(RegionEnterExitListener l) {
        regionListeners.remove(l);
    }
}
