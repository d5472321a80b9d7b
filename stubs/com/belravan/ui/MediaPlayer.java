// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.ui;

import com.belravan.penlet.Penlet;

import java.io.IOException;
import java.io.InputStream;

/** The pen's speaker: prints what it plays (the sound's key or path) and whether it loops. */
public class MediaPlayer {
    private final Penlet penlet;
    private String playing;

    private MediaPlayer(Penlet penlet) {
        this.penlet = penlet;
    }

    public static MediaPlayer newInstance(Penlet penlet) {
        return new MediaPlayer(penlet);
    }

    /** Plays a sound file of the penlet's own resources. */
    public synchronized void play(String path, boolean loop) {
        try (InputStream in = penlet.getClass().getResourceAsStream(path)) {
            if (in == null) {
                System.out.println("sound missing: " + path);
                return;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        start(path, loop);
    }

    public synchronized void play(InputStream in, String mimeType, boolean loop) {
        start(in + " (" + mimeType + ")", loop);
    }

    private void start(String sound, boolean loop) {
        playing = sound;
        System.out.println("sound " + sound + (loop ? " loop" : ""));
    }

    /** Stops the sound that is playing, if any. */
    public synchronized void stop() {
        if (playing != null) {
            System.out.println("sound stop " + playing);
            playing = null;
        }
    }
}
