// Stand-in of the pen's media API (not the pen itself): see README, "stubs/".
package javax.microedition.media;

import java.io.InputStream;

import javax.microedition.media.control.MIDIControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Makes the pen's players: "device://midi" gives the synthesizer, whose MIDIControl prints every
 * event it is sent; a stream gives a player with a VolumeControl. Players print what they do.
 */
public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(String locator) {
        // Any locator other than the MIDI device gives IllegalArgumentException here, where MMAPI
        // throws MediaException for a locator it cannot handle.
        if (!"device://midi".equals(locator)) {
            throw new IllegalArgumentException("no player for " + locator);
        }
        return new StandInPlayer(locator);
    }

    public static Player createPlayer(InputStream in, String type) {
        if (in == null) {
            throw new IllegalArgumentException("no stream for " + type);
        }
        return new StandInPlayer(type);
    }

    private static final class StandInPlayer implements Player, MIDIControl, VolumeControl {
        private final String name;
        private int state = UNREALIZED;

        StandInPlayer(String name) {
            this.name = name;
        }

        public synchronized int getState() {
            return state;
        }

        private synchronized void moveTo(int next, String what) {
            if (state == CLOSED) {
                throw new IllegalStateException(name + " is closed");
            }
            if (state != next) {
                state = next;
                System.out.println("player " + name + " " + what);
            }
        }

        public void realize() {
            if (state < REALIZED) {
                moveTo(REALIZED, "realize");
            }
        }

        public void prefetch() {
            realize();
            if (state < PREFETCHED) {
                moveTo(PREFETCHED, "prefetch");
            }
        }

        public void start() {
            prefetch();
            moveTo(STARTED, "start");
        }

        public void stop() {
            if (state == STARTED) {
                moveTo(PREFETCHED, "stop");
            }
        }

        public void close() {
            if (state != CLOSED) {
                state = CLOSED;
                System.out.println("player " + name + " close");
            }
        }

        /**
         * Any count is printed and accepted here; MMAPI throws IllegalArgumentException for 0 and
         * IllegalStateException on a started or closed player.
         */
        public void setLoopCount(int count) {
            System.out.println("player " + name + " loop " + count);
        }

        public Object getControl(String control) {
            if (state == UNREALIZED || state == CLOSED) {
                throw new IllegalStateException(name + " is not realized");
            }
            boolean midi = name.equals("device://midi");
            // Only the short control name matches in this stub; MMAPI also accepts the full name
            // with its package.
            return control.equals(midi ? "MIDIControl" : "VolumeControl") ? this : null;
        }

        public void shortMidiEvent(int type, int data1, int data2) {
            int kind = type & 0xF0;
            String event = kind == NOTE_ON && data2 > 0 ? "note-on" : kind == NOTE_ON || kind == 0x80 ? "note-off"
                    : "event " + Integer.toHexString(kind);
            System.out.println("midi " + event + " channel " + (type & 0x0F) + " key " + data1 + " velocity " + data2);
        }

        public void setProgram(int channel, int bank, int program) {
            System.out.println("midi program channel " + channel + " bank " + bank + " program " + program);
        }

        public void setChannelVolume(int channel, int volume) {
            System.out.println("midi volume channel " + channel + " " + volume);
        }

        public int setLevel(int level) {
            System.out.println("player " + name + " volume " + level);
            return level;
        }
    }
}
