// Stand-in of the pen (not the pen itself): the start. See README, "stubs/".
package com.belravan.penlet;

import com.belravan.event.MenuEvent;
import com.belravan.event.PenTipListener;
import com.belravan.event.RegionEnterExitListener;
import com.belravan.event.StrokeListener;
import com.belravan.geom.Stroke;
import com.belravan.piano.Piano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Plays the pen's part: loads the piano penlet, then reads pen actions, one a line, from the file
 * named on the command line or from standard input, and hands them to the penlet's listeners.
 */
public class PenRunner {
    public final Piano piano = new Piano();
    public final PenletContext context;
    private long clock;
    private long timestamp;
    private Stroke stroke;
    private Region start;
    private Region inside;
    private boolean delivered;

    public PenRunner() {
        context = new PenletContext(piano);
        ((Penlet) piano).context = context;
        piano.initApp();
        piano.activateApp(1, null);
    }

    public static void main(String[] args) throws IOException {
        PenRunner runner = new PenRunner();
        try (Reader in = args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in)) {
            BufferedReader lines = new BufferedReader(in);
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                runner.act(line);
            }
        }
        runner.piano.deactivateApp(0);
        runner.piano.destroyApp();
        System.exit(0);
    }

    /** Carries out one line of a pen session; blank lines and # comments do nothing. */
    public void act(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        System.out.println("> " + line.trim());
        int[] n = new int[w.length - 1];
        for (int i = 0; i < n.length; i++) {
            n[i] = w[i + 1].matches("-?\\d+") ? Integer.parseInt(w[i + 1]) : 0;
        }
        switch (w[0]) {
        case "down" -> down(n[0], n[1]);
        case "move" -> move(n[0], n[1]);
        case "up" -> up(false);
        case "stroke", "tap" -> {
            down(n[0], n[1]);
            for (int i = 2; i + 1 < n.length; i += 2) {
                move(n[i], n[i + 1]);
            }
            up(false);
        }
        case "doubletap" -> {
            down(n[0], n[1]);
            up(false);
            down(n[0], n[1]);
            up(true);
        }
        case "menu" -> piano.handleMenuEvent(switch (w[1]) {
            case "activate" -> MenuEvent.Activated;
            case "select" -> MenuEvent.Select;
            case "up" -> MenuEvent.Up;
            case "down" -> MenuEvent.Down;
            case "left" -> MenuEvent.Left;
            case "right" -> MenuEvent.Right;
            default -> throw new IllegalArgumentException(line);
        });
        case "wait" -> {
            try {
                Thread.sleep(n[0]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        case "show" -> System.out.print(context.display + "\n");
        case "record" -> context.recording = w[1].equals("on");
        case "deactivate" -> piano.deactivateApp(n[0]);
        case "activate" -> piano.activateApp(n[0], null);
        default -> throw new IllegalArgumentException("unknown pen action: " + line);
        }
    }

    private void down(int x, int y) {
        timestamp = ++clock;
        stroke = new Stroke(new int[] { x, y });
        context.page.addStroke(timestamp, stroke);
        start = context.getCurrentRegionCollection().getRegion(x, y);
        inside = start;
        // A stroke that starts on open paper is delivered only when the penlet takes such strokes.
        delivered = start.getAreaId() != 0 || piano.canProcessOpenPaperEvents();
        if (!delivered) {
            return;
        }
        for (PenTipListener l : context.penTipListeners) {
            l.penDown(timestamp, start, context.page);
        }
        enter(start);
    }

    private void move(int x, int y) {
        stroke.addPoint(x, y);
        Region now = context.getCurrentRegionCollection().getRegion(x, y);
        if (delivered && !now.equals(inside)) {
            exit(inside);
            enter(now);
        }
        inside = now;
    }

    private void up(boolean secondTap) {
        if (!delivered) {
            return;
        }
        for (PenTipListener l : context.penTipListeners) {
            l.penUp(timestamp, inside, context.page);
        }
        exit(inside);
        int[] xy = stroke.getXY();
        for (PenTipListener l : context.penTipListeners) {
            if (secondTap) {
                l.doubleTap(timestamp, xy[0], xy[1]);
            } else if (xy.length == 2) {
                l.singleTap(timestamp, xy[0], xy[1]);
            }
        }
        for (StrokeListener l : context.strokeListeners) {
            l.strokeCreated(timestamp, start, context.page);
        }
    }

    private void enter(Region r) {
        for (RegionEnterExitListener l : context.regionListeners) {
            if (r.getAreaId() != 0) {
                l.regionEnter(timestamp, r, context.page);
            }
        }
    }

    private void exit(Region r) {
        for (RegionEnterExitListener l : context.regionListeners) {
            if (r.getAreaId() != 0) {
                l.regionExit(timestamp, r, context.page);
            }
        }
    }
}
