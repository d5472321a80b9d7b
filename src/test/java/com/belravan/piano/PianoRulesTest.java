package com.belravan.piano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules that the drawing steps rest on: what each step refuses, and how double taps end them. */
class PianoRulesTest extends PenSession {

    /** The stroke plays the try-again prompt and the step stays. */
    private void assertRefused(String stroke) {
        // Keeps the step and clears the output, so only this stroke's sounds are checked.
        int step = state();
        printed();
        pen(stroke);
        assertTrue(printed().contains("sound PP_TryAgain"), stroke);
        assertEquals(step, state(), stroke);
    }

    @Test
    void eachStepRefusesStrokesOutOfPlace() {
        pen("wait 600", "stroke 100 100 100 400", "stroke 160 100 160 400");
        // A divider at x 130, between the first two, is refused.
        assertRefused("stroke 130 100 130 400");
        for (int i = 2; i < EVEN.length; i++) {
            pen("stroke " + EVEN[i] + " 100 " + EVEN[i] + " 400");
        }
        // A line at y 50 lies above the dividers' span, so it is refused, unlike the lines at 110
        // and 390.
        assertRefused("stroke 90 50 590 50");
        pen("stroke 90 110 590 110", "stroke 90 390 590 390");
        assertRefused("stroke 110 200 150 200 150 250 110 250 110 200");
        pen(I_BOX, "doubletap 800 500");
        assertRefused("stroke 680 130 730 130 730 180 680 180 680 130");
        pen(R_BOX, "doubletap 800 500");
        startSharps();
        // A box at y 450 to 480, below the keyboard, is refused in the C# step.
        assertRefused("stroke 700 450 720 450 720 480 700 480");
    }

    @Test
    void doubleTapsEndTheBoxStepsOnlyAfterAStroke() {
        drawFrame(EVEN);
        // A double tap before any box stroke leaves step 12. A second double tap in step 13
        // without a stroke also changes nothing.
        pen("doubletap 800 500");
        assertEquals(12, state());
        pen(I_BOX, "doubletap 800 500");
        assertEquals(13, state());
        pen("doubletap 800 500");
        assertEquals(13, state());
        pen(R_BOX, "doubletap 800 500");
        assertEquals(14, state());
    }

    @Test
    void theGSharpAreaStartsAtTheMiddleOfKeyFive() {
        // Key 5 is 120 wide (middle at 400) and key 6 is 20 wide.
        drawKeyboard(100, 160, 220, 280, 340, 460, 480, 520, 580);
        startSharps();
        for (int i = 0; i < 3; i++) {
            pen(SHARPS[i], "wait 500");
        }
        assertEquals(19, state());
        // Key 5 spans 340 to 460, so its middle is 400. A box at x 360 to 380 is left of it and
        // refused, while 420 to 440 is accepted and gives step 20.
        assertRefused("stroke 360 200 380 200 380 240 360 240");
        pen("stroke 420 150 440 150 440 200 420 200", "wait 500");
        assertEquals(20, state());
        assertFalse(printed().contains("PP_TryAgain"));
    }
}
