/*
 * Paints the piano's status strip: eight slots with dividers, borders and five beat markers, next
 * to an instrument icon and a rhythm number. Each paint reads the piano state. While showSlots is
 * true, drawState draws the single step for that state (0 to 21); states 14 and 21 turn showSlots
 * off, so later paints go through drawIcons. drawIcons draws the current instrument and rhythm
 * number and highlights the slot or beat named by selectedIndex. BlinkThread, on its own thread,
 * sets flashing and flashVisible through the static setters, making drawIcons blink only the icon.
 */
package unnamed;

import com.belravan.display.Canvas;
import com.belravan.display.Graphics;
import com.belravan.display.Image;
import com.belravan.piano.Piano;

import java.io.IOException;
import java.io.InputStream;

public class StatusCanvas extends Canvas {

    /**
     * Row i holds x, y, width and height of slot i; row 0 is a zero placeholder so slot numbers
     * index directly. Slot i spans x 10i-9 to 10i-1, leaving one-pixel gaps at x 0, 10, ..., 80,
     * which are the slotOffsets used for dividers.
     */
    private static final int[][] slotRects = { { 0, 0, 0, 0 },
            { 1, 0, 9, 18 }, { 11, 0, 9, 18 }, { 21, 0, 9, 18 },
            { 31, 0, 9, 18 }, { 41, 0, 9, 18 }, { 51, 0, 9, 18 }, { 61, 0, 9, 18 },
            { 71, 0, 9, 18 } };
    /**
     * Beat markers 1 to 5, again with a zero row 0. Each sits across a divider gap: beat 1 covers
     * x 8 to 12 over the gap at x 10, and no beat lies over the gap at x 30.
     */
    private static final int[][] beatRects = { { 0, 0, 0, 0 }, { 8, 0, 5, 12 },
            { 18, 0, 5, 12 }, { 38, 0, 5, 12 }, { 48, 0, 5, 12 }, { 58, 0, 5, 12 } };


    /**
     * Indexed by piano.getInstrument(); entry 0 is also the fixed icon drawn in states 13 and 14.
     */
    private final String[] instrumentIconPaths = { "/images/PP_GrandPianoIcon.arw",
            "/images/PP_VibraphoneIcon.arw", "/images/PP_KalimbaIcon.arw",
            "/images/PP_SteelDrumsIcon.arw", "/images/PP_FiddleIcon.arw",
            "/images/PP_FluteIcon.arw", "/images/PP_CelesteIcon.arw" };

    /**
     * Indexed by piano.getRhythmNumber(). Index 0 has no path, so no image is loaded there and
     * only numbers 1 to 5 can be drawn.
     */
    private final String[] numberIconPaths = { null, "/images/PP_1Icon.arw",
            "/images/PP_2Icon.arw", "/images/PP_3Icon.arw", "/images/PP_4Icon.arw",
            "/images/PP_5Icon.arw" };

    private Piano piano;
    private Image[] instrumentImages;
    private Image[] numberImages;
    private boolean firstPaint;
    /**
     * Copy of piano.getState() taken at the start of each paint, read by both drawState and
     * drawIcons.
     */
    private int state;
    /**
     * 0 means no highlight. 1 to 8 pick a slot in state 14, 11 to 15 a beat and 21 to 28 a slot in
     * state 21, and 9, 10, 29 and 30 draw no highlight.
     */
    private int selectedIndex;
    /**
     * True sends paint to drawState, false to drawIcons; states 14 and 21 set it back to false
     * themselves.
     */
    private boolean showSlots;
    /**
     * Lets states 1 and 16 wipe the whole strip only on their first paint after it is set to
     * false.
     */
    private boolean slotsCleared;
    /**
     * The icon and number sit to the right of the slot area, which ends at x 80; the number is 10
     * pixels lower.
     */
    private static int iconX = 81;
    private static int iconY = 0;
    private static int numberX = 81;
    private static int numberY = 10;
    /**
     * Written from the BlinkThread thread through setFlashing and setFlashVisible.
     */
    private boolean flashing = false;
    private boolean flashVisible = true;
    /**
     * The divider before slot i is at slotOffsets[i-1]; the ninth, at x 80, closes slot 8 on the
     * right.
     */
    private static int[] slotOffsets = { 0, 10, 20, 30, 40, 50, 60, 70, 80 };

    private BlinkThread blinker;


    public StatusCanvas(Piano p) {
        instrumentImages = new Image[instrumentIconPaths.length];
        numberImages = new Image[numberIconPaths.length];
        piano = p;
        selectedIndex = 0;
        firstPaint = true;
        showSlots = true;

        // Starts at 1 because numberIconPaths[0] is null.
        for (int i = 1; i < numberIconPaths.length; i++) {
            if (numberImages[i] == null) {
                numberImages[i] = loadImage(numberIconPaths[i]);
            }
        }

        for (int i = 0; i < instrumentIconPaths.length; i++) {
            if (instrumentImages[i] == null) {
                instrumentImages[i] = loadImage(instrumentIconPaths[i]);
            }
        }

        // One BlinkThread is reused; each startFlashing call starts a new thread on it.
        blinker = new BlinkThread(this);

    }


    public void startFlashing() {
        blinker.startBlinking();
    }

    /**
     * slot runs 1 to 9 and maps to slotOffsets[slot-1], so slot 1 is the left edge at x 0. With
     * draw false the one-pixel column is cleared, erasing the divider.
     */
    private void drawSlotDivider(int slot, Graphics g, boolean draw) {
        if (draw) {
            g.drawLine(slotOffsets[slot - 1], 0, slotOffsets[slot - 1], 18);
        } else {
            g.clearRect(slotOffsets[slot - 1], 0, 1, 18);
        }
    }

    /**
     * Top and bottom borders both span x 0 to 80, the whole slot row; false clears that one-pixel
     * row.
     */
    private void drawTopBorder(Graphics g, boolean draw) {
        if (draw) {
            g.drawLine(0, 0, 80, 0);
        } else {
            g.clearRect(0, 0, 80, 1);
        }
    }

    private void drawBottomBorder(Graphics g, boolean draw) {
        if (draw) {
            g.drawLine(0, 17, 80, 17);
        } else {
            g.clearRect(0, 17, 80, 1);
        }
    }

    public void setShowSlots(boolean showSlots) {
        this.showSlots = showSlots;
    }

    public void setSlotsCleared(boolean cleared) {
        this.slotsCleared = cleared;
    }

    public void refresh() {
        repaint();
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
        repaint();
    }

    public void resetSelection(int i) {
        selectedIndex = 0;
        repaint();
    }

    public void clearSelection() {
        selectedIndex = 0;
        repaint();
    }

    /**
     * The first paint clears the 96 by 18 strip once. After that most slot states draw only their
     * change on top of earlier paints.
     */
    public void paint(Graphics g) {
        if (firstPaint) {
            g.clearRect(0, 0, 96, 18); // clear the display
            firstPaint = false;
        }

        state = piano.getState();

        if (showSlots) {
            drawState(g);
        } else {
            drawIcons(g);
        }

    }

    /**
     * Fills the eight slots, then clears the five beat rectangles out of them; states 15 and 21
     * draw the same picture inline.
     */
    private void drawBaseLayout(Graphics g) {
        g.clearRect();

        for (int i = 1; i <= 8; i++) {
            g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                    slotRects[i][3]);
        }

        for (int i = 1; i <= 5; i++) {
            g.clearRect(beatRects[i][0], beatRects[i][1], beatRects[i][2],
                    beatRects[i][3]);
        }
    }

    private void drawState(Graphics g) {

        switch (state) {

            case 0:

                drawBaseLayout(g);
                break;

            // States 1 to 9 add dividers 1 to 9, one per state. Each draws the new divider, or
            // clears it while Piano.erasing is true, and redraws the previous divider solid so it
            // stays even if it was last painted erased.
            case 1: // first slot

                // Only the first paint of state 1 after slotsCleared goes false wipes the strip;
                // later paints keep earlier lines.
                if (!slotsCleared) {
                    g.clearRect();
                    slotsCleared = true;
                }

                drawSlotDivider(1, g, !Piano.erasing);
                break;


            case 2: // second slot

                drawSlotDivider(1, g, true);
                drawSlotDivider(2, g, !Piano.erasing);
                break;


            case 3: // third slot

                drawSlotDivider(2, g, true);
                drawSlotDivider(3, g, !Piano.erasing);

                break;


            case 4: // fourth slot

                drawSlotDivider(3, g, true);
                drawSlotDivider(4, g, !Piano.erasing);

                break;


            case 5: // fifth slot

                drawSlotDivider(4, g, true);
                drawSlotDivider(5, g, !Piano.erasing);
                break;


            case 6: // sixth slot

                drawSlotDivider(5, g, true);
                drawSlotDivider(6, g, !Piano.erasing);

                break;

            case 7: // seventh slot

                drawSlotDivider(6, g, true);
                drawSlotDivider(7, g, !Piano.erasing);
                break;

            case 8: // eighth slot

                drawSlotDivider(7, g, true);
                drawSlotDivider(8, g, !Piano.erasing);
                break;


            case 9: // ninth slot

                drawSlotDivider(8, g, true);
                drawSlotDivider(9, g, !Piano.erasing);

                break;

            // States 10 to 12 finish the frame: divider 9 solid, then the top border, then the
            // bottom border. Each is drawn or erased by Piano.erasing until the next state makes
            // it solid.
            case 10:

                drawSlotDivider(9, g, true);
                drawTopBorder(g, !Piano.erasing);
                break;


            case 11:

                drawTopBorder(g, true);
                drawBottomBorder(g, !Piano.erasing);
                break;


            case 12:

                drawBottomBorder(g, true);
                break;


            case 13:

                g.drawImage(instrumentImages[0], iconX, iconY);
                break;


            // Fills all eight slots without cutting out beats and shows instrument 0. It then
            // leaves slot mode, so the next paint goes to drawIcons.
            case 14: // instrument icon, saturated slots

                g.clearRect();
                for (int i = 1; i <= 8; i++) {

                    g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                            slotRects[i][3]);

                }
                showSlots = false;
                g.drawImage(instrumentImages[0], iconX, iconY);
                break;


            case 15:

                g.clearRect();

                // fill all slots, then clear all beats
                for (int i = 1; i <= 8; i++) {
                    g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                            slotRects[i][3]);
                }

                for (int i = 1; i <= 5; i++) {
                    g.clearRect(beatRects[i][0], beatRects[i][1], beatRects[i][2],
                            beatRects[i][3]);
                }
                break;


            // States 16 to 20 outline beats 1 to 5, one per state, over the full border set;
            // states 17 to 20 also fill the beat outlined in the state before.
            case 16: // frame beat 1

                if (!slotsCleared) {
                    g.clearRect();
                    slotsCleared = true;
                }

                // All dividers and borders are redrawn first so the grid is complete under the
                // beat frame.
                drawAllBorders(g);

                if (Piano.erasing) {
                    eraseBeatFrame(g, 1);
                } else {
                    drawBeatFrame(g, 1);
                }
                break;


            case 17: // frame beat 2

                if (Piano.erasing) {
                    eraseBeatFrame(g, 2);
                } else {
                    drawBeatFrame(g, 2);
                }
                // set beat 1 in the on (lit) state
                g.fillRect(beatRects[1][0], beatRects[1][1], beatRects[1][2],
                        beatRects[1][3]);
                break;


            case 18: // frame beat 3

                if (Piano.erasing) {
                    eraseBeatFrame(g, 3);
                } else {
                    drawBeatFrame(g, 3);
                }
                // set beat 2 in the on (lit) state
                g.fillRect(beatRects[2][0], beatRects[2][1], beatRects[2][2],
                        beatRects[2][3]);
                break;

            case 19: // frame beat 4

                if (Piano.erasing) {
                    eraseBeatFrame(g, 4);
                } else {
                    drawBeatFrame(g, 4);
                }
                // set beat 3 in the on (lit) state
                g.fillRect(beatRects[3][0], beatRects[3][1], beatRects[3][2],
                        beatRects[3][3]);
                break;


            case 20: // frame beat 5

                if (Piano.erasing) {
                    eraseBeatFrame(g, 5);
                } else {
                    drawBeatFrame(g, 5);
                }
                // set beat 4 in the on (lit) state
                g.fillRect(beatRects[4][0], beatRects[4][1], beatRects[4][2],
                        beatRects[4][3]);
                break;


            case 21:

                g.clearRect();

                for (int i = 1; i <= 8; i++) {
                    g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                            slotRects[i][3]);
                }

                for (int i = 1; i <= 5; i++) {
                    g.clearRect(beatRects[i][0], beatRects[i][1], beatRects[i][2],
                            beatRects[i][3]);
                }

                // Leaving slot mode hands later paints to drawIcons, whose state 21 branch redraws
                // this layout with highlights.
                showSlots = false;
                break;


        }
    }

    /**
     * Flashing overrides everything else: only the instrument icon is drawn or cleared, at that
     * image's own size, and the number and highlights are left as they were.
     */
    private void drawIcons(Graphics g) {

        if (flashing) {
            if (flashVisible) {
                g.drawImage(instrumentImages[piano.getInstrument()], iconX,
                        iconY);
            } else {
                g.clearRect(iconX, iconY, instrumentImages[piano.getInstrument()].getWidth(),
                        instrumentImages[piano.getInstrument()].getHeight());
            }
            return; // skip other drawing while flashing
        }

        g.drawImage(instrumentImages[piano.getInstrument()], iconX, iconY);

        // getRhythmNumber must be 1 to 5 here, since numberImages[0] is null. When rhythm is off,
        // the number area is cleared at the size of the image at index 1.
        if (piano.isRhythmOn()) {
            g.drawImage(numberImages[piano.getRhythmNumber()], numberX,
                    numberY);
        } else {
            g.clearRect(numberX, numberY, numberImages[1].getWidth(),
                    numberImages[1].getHeight());
        }

        // these selections draw no highlight
        if ((selectedIndex == 9) || (selectedIndex == 10) || (selectedIndex == 29)
                || (selectedIndex == 30)) {
            return;
        }

        switch (state) {

            // Fills every slot, then clears the selected one, so a selection of 1 to 8 shows as an
            // empty slot; other values leave all slots filled.
            case 14:

                for (int i = 1; i <= 8; i++) {
                    g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                            slotRects[i][3]);
                }

                if ((selectedIndex <= 8) && (selectedIndex > 0)) {
                    g.clearRect(slotRects[selectedIndex][0], slotRects[selectedIndex][1],
                            slotRects[selectedIndex][2], slotRects[selectedIndex][3]);
                }

                break;

            case 21:

                for (int i = 1; i <= 8; i++) {
                    g.fillRect(slotRects[i][0], slotRects[i][1], slotRects[i][2],
                            slotRects[i][3]);
                }
                for (int i = 1; i <= 5; i++) {
                    g.clearRect(beatRects[i][0], beatRects[i][1], beatRects[i][2],
                            beatRects[i][3]);
                }

                // MENU HIGHLIGHTS
                if (selectedIndex > 0) {
                    switch (selectedIndex) {
                        case 11:
                            g.fillRect(beatRects[1][0], beatRects[1][1], beatRects[1][2],
                                    beatRects[1][3]);
                            break;
                        case 12:
                            g.fillRect(beatRects[2][0], beatRects[2][1], beatRects[2][2],
                                    beatRects[2][3]);
                            break;
                        case 13:
                            g.fillRect(beatRects[3][0], beatRects[3][1], beatRects[3][2],
                                    beatRects[3][3]);
                            break;
                        case 14:
                            g.fillRect(beatRects[4][0], beatRects[4][1], beatRects[4][2],
                                    beatRects[4][3]);
                            break;
                        case 15:
                            g.fillRect(beatRects[5][0], beatRects[5][1], beatRects[5][2],
                                    beatRects[5][3]);
                            break;
                        case 21:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 22:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 23:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 24:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 25:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 26:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 27:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;
                        case 28:
                            g.clearRect(slotRects[selectedIndex - 20][0],
                                    slotRects[selectedIndex - 20][1],
                                    slotRects[selectedIndex - 20][2],
                                    slotRects[selectedIndex - 20][3]);
                            break;

                    }
                }

                break;
        }
    }


    /**
     * On IOException the trace is printed and null is returned, so that icon entry stays null.
     */
    private final Image loadImage(String iconPath) {
        Image bufferImage = null;
        try (InputStream in = getClass().getResourceAsStream(iconPath)) {
            bufferImage = Image.createImage(in);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return bufferImage;
    }

    /**
     * Nine dividers at x 0 to 80 plus the top and bottom lines make the complete grid.
     */
    private void drawAllBorders(Graphics g) {

        drawSlotDivider(1, g, true);
        drawSlotDivider(2, g, true);
        drawSlotDivider(3, g, true);
        drawSlotDivider(4, g, true);
        drawSlotDivider(5, g, true);
        drawSlotDivider(6, g, true);
        drawSlotDivider(7, g, true);
        drawSlotDivider(8, g, true);
        drawSlotDivider(9, g, true);
        drawTopBorder(g, true);
        drawBottomBorder(g, true);
    }

    /**
     * Clears two-pixel strips over the lines drawBeatFrame draws. For beat 1 (x0 8, x1 13, y0 0,
     * y1 12) it clears (8,0,2,12), (8,12,7,2) and (13,0,2,14). These cut the top border and, at
     * the bottom, the divider at x 10, so all borders are redrawn afterwards.
     */
    private void eraseBeatFrame(Graphics g, int beat) {

        int x0 = beatRects[beat][0];
        int x1 = beatRects[beat][0] + beatRects[beat][2];
        int y0 = beatRects[beat][1];
        int y1 = beatRects[beat][1] + beatRects[beat][3];

        g.clearRect(x0, y0, 2, y1 - y0); // vert left
        g.clearRect(x0, y1, (x1 - x0) + 2, 2); // bottom
        g.clearRect(x1, y0, 2, (y1 - y0) + 2); // vert right

        // redraw all borders
        drawAllBorders(g);
    }

    /**
     * Draws the left, bottom and right sides of the beat box, with no top. For beat 1 the lines
     * run (8,0)-(8,12), (8,12)-(13,12) and (13,12)-(13,0).
     */
    private void drawBeatFrame(Graphics g, int beat) {

        int x0 = beatRects[beat][0];
        int x1 = beatRects[beat][0] + beatRects[beat][2];
        int y0 = beatRects[beat][1]; // topline is not drawn
        int y1 = beatRects[beat][1] + beatRects[beat][3];

        g.drawLine(x0, y0, x0, y1); // vert left
        g.drawLine(x0, y1, x1, y1); // bottom
        g.drawLine(x1, y1, x1, y0); // vert right
    }

    /**
     * Static setters used by BlinkThread; each returns the value stored.
     */
    static boolean setFlashing(StatusCanvas canvas, boolean flashing) {
        canvas.flashing = flashing;
        return flashing;
    }

    static boolean setFlashVisible(StatusCanvas canvas, boolean flashVisible) {
        canvas.flashVisible = flashVisible;
        return flashVisible;
    }
}
