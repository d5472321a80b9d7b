/*
 * Drives the real Piano through PenSession's pen runner, one test per job: loading sounds, drawing
 * and registering the keyboard, playing keys, stepping instruments and rhythms, the menu, the
 * sharps step, recording and deactivation. Each test feeds pen action lines, then checks the step
 * from state(), the display text and what was printed since the last printed() call, which also
 * clears it. A bare printed() call before an action throws away earlier output, so later matches
 * come only from that action.
 */
package com.belravan.piano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravan.afp.PageInstance;
import com.belravan.geom.Stroke;
import com.belravan.penlet.Region;

import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** One short test a job, each driving the real Piano through the pen as the runner does. */
class PianoJobsTest extends PenSession {

    /**
     * Each part is searched from the end of the previous match, so parts must appear in the given
     * order without overlapping. For example, "ab" then "b" in "abb" passes, because the search
     * for "b" starts at index 2.
     */
    private static void assertInOrder(String text, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = text.indexOf(part, at);
            assertTrue(at >= 0, "missing, in order: " + part + "\n" + text);
            at += part.length();
        }
    }

    @Test
    void startLoadsEverySoundAndPromptsForTheKeyboard() {
        // The sounds are already loaded when the runner is built in startPen, before any pen
        // action.
        assertEquals(Piano.soundKeys.length, pen.piano.sounds.size());
        assertSame(pen.piano.canvas, pen.context.getDisplay().getCurrent());
        assertTrue(printed().contains("sound PP_MakeKeyboard (audio/wav) loop"));
        // The 600 ms wait moves the piano from the opening prompt to step 1, which asks for the
        // nine dividers.
        pen("wait 600");
        assertEquals(1, state());
        assertTrue(printed().contains("sound PP_9VertLines"));
    }

    @Test
    void drawingTheKeyboardRegistersItsRegionsAtTheStoredZOrder() throws Exception {
        // Seeds the stored z-order at 5, so the test can check that the regions use it and that 6
        // is saved afterwards.
        Files.writeString(data.resolve("piData.txt"), "1=5\n");
        drawFrame(EVEN);
        pen(I_BOX, "wait 3000");
        assertEquals(13, state());
        pen(R_BOX, "wait 3000");
        assertEquals(14, state());
        for (int id = 1; id <= 10; id++) {
            assertTrue(hasRegion(id, 5), "region " + id);
        }
        Properties stored = new Properties();
        stored.load(Files.newBufferedReader(data.resolve("piData.txt")));
        assertEquals("6", stored.getProperty("1"));
        assertInOrder(printed(), "PP_9VertLines", "PP_ConnectLines", "PP_DrawInstIcon", "PP_DrawR",
                "PP_MakeMusic");
        // Select opens the rhythm menu on its first item. Down reaches the sharps item, which can
        // take the focus here because no sharps are drawn yet.
        pen("menu select");
        assertEquals("Rhythm on", display());
        pen("menu down");
        assertEquals("Add sharps & flats", display());
    }

    @Test
    void aDividerOnANewPageIsReadFromThatPage() {
        // The second divider goes straight to strokeCreated with a fresh PageInstance holding it
        // under timestamp 99. Reaching step 3 shows the stroke was read from the page passed in.
        pen("wait 600", "stroke 100 100 100 400");
        PageInstance next = new PageInstance();
        next.addStroke(99, new Stroke(new int[] { 160, 100, 160, 400 }));
        pen.piano.eventManager.strokeCreated(99, new Region(0, 0, false, false), next);
        assertEquals(3, state());
    }

    @Test
    void aKeyPlaysWhileThePenIsDown() {
        drawKeyboard(EVEN);
        printed();
        // On the EVEN dividers, key 3 spans x 220 to 280, so x 250 presses it and plays note 64.
        pen("down 250 300");
        assertTrue(printed().contains("midi note-on channel 11 key 64 velocity 127"));
        // Key 3 is the slot at x 21 to 29 of the display: blank while pressed, lit again after.
        assertEquals('.', display().charAt(25));
        pen("up");
        assertTrue(printed().contains("midi note-off channel 11 key 64"));
        assertEquals('#', display().charAt(25));
    }

    @Test
    void tappingIStepsThroughTheSevenInstruments() {
        drawKeyboard(EVEN);
        // Names and programs are matched by index. Tap i plays names[i], then sets programs[i] on
        // its channel, then that channel's volume. The channel is the first two characters of the
        // entry, e.g. "10" for the steel drum.
        String[] names = { "PP_Vibes", "PP_Kalimba", "PP_SteelDrum", "PP_Fiddle", "PP_Flute", "PP_Celeste",
                "PP_GrandPiano" };
        String[] programs = { "11 bank -1 program 11", "11 bank -1 program 108", "10 bank -1 program 114",
                "11 bank -1 program 40", "11 bank -1 program 73", "11 bank -1 program 8", "11 bank -1 program 0" };
        for (int i = 0; i < names.length; i++) {
            printed();
            pen("tap 675 125");
            assertInOrder(printed(), "sound " + names[i], "midi program channel " + programs[i],
                    "midi volume channel " + programs[i].substring(0, 2) + " 127");
        }
        // The seventh tap leaves the grand piano selected. x 130 is in key 1 (100 to 160), which
        // plays note 60.
        pen("tap 130 300");
        assertTrue(printed().contains("midi note-on channel 11 key 60"));
    }

    @Test
    void tappingRStepsThroughTheRhythmsThenSilence() {
        drawKeyboard(EVEN);
        for (String rhythm : new String[] { "DnB", "Latin", "WorldAfrican", "Electro", "Rock" }) {
            printed();
            pen("tap 675 275");
            assertInOrder(printed(), "/audio/SFX_" + rhythm + ".wv", "player audio/wv loop 100", "player audio/wv start");
            assertTrue(pen.piano.isRhythmOn());
        }
        // The sixth tap, after the five rhythms, only stops the player and turns the rhythm off.
        pen("tap 675 275");
        String out = printed();
        assertTrue(out.contains("player audio/wv stop"));
        assertFalse(out.contains("player audio/wv start"));
        assertFalse(pen.piano.isRhythmOn());
    }

    @Test
    void theMenuTogglesTheRhythmAndGoesBack() {
        drawKeyboard(EVEN);
        // Down then up brings the focus back to the first item, so right acts on "Rhythm on".
        pen("menu select", "menu down", "menu up");
        assertEquals("Rhythm on", display());
        printed();
        // Right starts the first rhythm, DnB, and puts the canvas back on the display.
        pen("menu right");
        assertTrue(printed().contains("/audio/SFX_DnB.wv"));
        assertTrue(pen.piano.isRhythmOn());
        assertSame(pen.piano.canvas, pen.context.getDisplay().getCurrent());
        pen("menu left");
        assertTrue(printed().contains("sound /audio/SL_Back.wav"));
    }

    @Test
    void theFiveSharpsGiveTheFullKeyboard() {
        drawKeyboard(EVEN);
        startSharps();
        for (String sharp : SHARPS) {
            pen(sharp, "wait 500");
        }
        assertEquals(21, state());
        for (int id : new int[] { 11, 12, 13, 14, 15, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 }) {
            assertTrue(hasRegion(id, 1), "region " + id);
        }
        // Area 1 is absent at z-order 1 while the sharp and full-keyboard areas are present at it.
        assertFalse(hasRegion(1, 1));
        // The rhythm menu: its sharps item is a label that the focus skips.
        pen("menu select", "menu down");
        assertEquals("Rhythm on", display());
    }

    @Test
    void theFullKeyboardPlaysSharpsAndStepsTheRhythm() {
        drawKeyboard(EVEN);
        startSharps();
        for (String sharp : SHARPS) {
            pen(sharp, "wait 500");
        }
        printed();
        // The taps at y 175 land on the dividers between keys, where the sharps were drawn, giving
        // notes 61, 63, 66, 68 and 70.
        pen("tap 160 175", "tap 220 175", "tap 340 175", "tap 400 175", "tap 460 175");
        assertInOrder(printed(), "note-on channel 11 key 61", "note-on channel 11 key 63", "note-on channel 11 key 66",
                "note-on channel 11 key 68", "note-on channel 11 key 70");
        pen("tap 675 275");
        assertTrue(printed().contains("/audio/SFX_DnB.wv"));
        assertEquals(21, state());
        // With a rhythm playing and the sharps item skipped, down reaches "Rhythm off".
        pen("menu select", "menu down");
        assertEquals("Rhythm off", display());
    }

    @Test
    void aMenuPressWhileDrawingSharpsReturnsToTheKeyboard() {
        drawKeyboard(EVEN);
        startSharps();
        assertFalse(hasRegion(1, 1));
        // Select in step 16 returns to step 14 and registers areas 1 to 10 again, now at z-order
        // 1.
        pen("menu select");
        assertEquals(14, state());
        for (int id = 1; id <= 10; id++) {
            assertTrue(hasRegion(id, 1), "region " + id);
        }
    }

    @Test
    void whileRecordingTapsShowTheLabelAndOpenPaperIsRefused() {
        drawKeyboard(EVEN);
        printed();
        // While recording, a key tap shows the label and plays nothing. Later, a sharp in step 16
        // is neither accepted nor refused with try-again.
        pen("record on", "tap 130 300");
        assertEquals("Stop recording to play", display());
        assertFalse(printed().contains("note-on"));
        startSharps();
        pen(SHARPS[0], "wait 500");
        assertEquals(16, state());
        assertFalse(printed().contains("PP_TryAgain"));
    }

    @Test
    void deactivateStopsSoundAndActivateResumesOrRestarts() {
        drawKeyboard(EVEN);
        // Both a rhythm and the vibes are playing, so deactivate must stop the sound, then the
        // player, then close MIDI, in that order.
        pen("tap 675 275", "tap 675 125");
        printed();
        pen("deactivate 3");
        assertTrue(Pattern.compile("sound stop PP_Vibes[\\s\\S]*player audio/wv stop[\\s\\S]*player device://midi close")
                .matcher(printed()).find());
        pen("activate 2");
        assertEquals(14, state());
        assertFalse(pen.piano.isRhythmOn());
        // A second deactivate followed by activate 1 starts over from step 0 and replays the
        // opening prompt.
        pen("deactivate 3", "activate 1");
        assertEquals(0, state());
        assertTrue(printed().contains("sound PP_MakeKeyboard (audio/wav) loop"));
    }

    @Test
    void deactivateWhileDrawingStopsTheTickAndActivateStartsOver() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread, so a drawing tick that fires after
        // deactivate during the 2500 ms wait would be caught. The old handler is put back in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            pen("wait 600", "stroke 100 100 100 400", "deactivate 3", "wait 2500");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        pen("activate 2", "wait 600", "stroke 100 100 100 400");
        assertEquals(2, state());
    }
}
