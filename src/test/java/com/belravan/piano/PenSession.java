package com.belravan.piano;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belravan.penlet.PenRunner;
import com.belravan.penlet.Region;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the real Piano through the pen's runner, one pen action a line, and keeps what it prints.
 */
abstract class PenSession {
    /** Key dividers 60 apart: key k spans x 40 + 60k to 100 + 60k, y 100 to 400. */
    static final int[] EVEN = { 100, 160, 220, 280, 340, 400, 460, 520, 580 };
    /**
     * Closed 50-unit squares right of the keyboard; the taps at 675,125 and 675,275 land inside
     * them.
     */
    static final String I_BOX = "stroke 650 100 700 100 700 150 650 150 650 100";
    static final String R_BOX = "stroke 650 250 700 250 700 300 650 300 650 250";
    /** Sharps drawn between the middles of keys 1-2, 2-3, 4-5, 5-6, 6-7 of the even keyboard. */
    static final String[] SHARPS = { "stroke 150 150 170 150 170 200 150 200",
            "stroke 210 150 230 150 230 200 210 200", "stroke 330 150 350 150 350 200 330 200",
            "stroke 390 150 410 150 410 200 390 200", "stroke 450 150 470 150 470 200 450 200" };

    @TempDir
    Path data;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so that stopPen can restore the real console after each test.
     */
    private final PrintStream console = System.out;
    PenRunner pen;

    @BeforeEach
    void startPen() {
        // Each test stores its data in its own temporary folder, so stored values never carry from
        // one test to the next.
        System.setProperty("pen.data", data.toString());
        // Capture starts before PenRunner is made, so what Piano prints on start-up, such as the
        // keyboard prompt, is kept too.
        System.setOut(new PrintStream(out, true));
        pen = new PenRunner();
    }

    @AfterEach
    void stopPen() {
        System.setOut(console);
    }

    void pen(String... lines) {
        for (String line : lines) {
            pen.act(line);
        }
    }

    /** What was printed since the last call. */
    String printed() {
        String s = out.toString();
        // Reset so that each call returns only the output of the actions since the one before.
        out.reset();
        return s;
    }

    int state() {
        return pen.piano.getState();
    }

    String display() {
        return pen.context.getDisplay().toString();
    }

    boolean hasRegion(int areaId, int zOrder) {
        return pen.context.getCurrentRegionCollection().getShape(new Region(areaId, zOrder, true, false)) != null;
    }

    /** The nine dividers at xs and the top and bottom lines: the I step (12). */
    void drawFrame(int... xs) {
        pen("wait 600");
        for (int x : xs) {
            pen("stroke " + x + " 100 " + x + " 400");
        }
        // The top and bottom lines run from 90 to 590, past the first and last dividers at 100 and
        // 580.
        pen("stroke 90 110 590 110", "stroke 90 390 590 390");
        assertEquals(12, state());
    }

    /** The finished keyboard (14) over the dividers at xs, each box ended by a double tap. */
    void drawKeyboard(int... xs) {
        drawFrame(xs);
        pen(I_BOX, "doubletap 800 500", R_BOX, "doubletap 800 500");
        assertEquals(14, state());
    }

    /** From the finished keyboard, the menu's "add sharps & flats": the C# step (16). */
    void startSharps() {
        // Every test that builds on the sharps step relies on this state check.
        pen("menu select", "menu down", "menu right", "wait 600");
        assertEquals(16, state());
    }
}
