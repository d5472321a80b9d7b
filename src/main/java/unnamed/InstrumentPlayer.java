package unnamed;

import com.belravan.i18n.SoundResource;
import com.belravan.piano.Piano;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;
import javax.microedition.media.control.VolumeControl;

public class InstrumentPlayer {
    /**
     * Used only when remoteUrls is true: a file name is appended to it, as in appRoot +
     * "SFX_Rock.wv".
     */
    private static String appRoot = "file:///appreg/Piano/";

    /**
     * Each array holds the eight naturals from C to C, then the five sharps. Event codes 1-8 and
     * 21-28 map to indices 0-7, and 11-15 map to 8-12. Example: event 13 gives index 10, which is
     * 66 for the piano.
     */
    private static int [] a1vibraphoneKeys  = new int [] { 48, 50, 52, 53, 55, 57, 59, 60, 49, 51, 54, 56, 58 };
    /**
     * The tables differ only by octave. The a1 tables start at 48, the a2 tables at 60 and the
     * flute table at 72, each twelve semitones apart.
     */
    private static int [] a1kalimbaKeys = new int [] { 48, 50, 52, 53, 55, 57, 59, 60, 49, 51, 54, 56, 58 };
    private static int [] a1steelDrumKeys = new int [] { 48, 50, 52, 53, 55, 57, 59, 60, 49, 51, 54, 56, 58 };
    private static int [] a2pianoKeys  = new int [] { 60, 62, 64, 65, 67, 69, 71, 72, 61, 63, 66, 68, 70 };
    private static int [] a2violinKeys  = new int [] { 60, 62, 64, 65, 67, 69, 71, 72, 61, 63, 66, 68, 70 };
    private static int [] a2celestaKeys  = new int [] { 60, 62, 64, 65, 67, 69, 71, 72, 61, 63, 66, 68, 70 };
    private static int [] a2fluteKeys  = new int [] { 72, 74, 76, 77, 79, 81, 83, 84, 73, 75, 78, 80, 82 };

    /**
     * Indexed by instrumentIndex, so the order here is the order in which nextInstrument cycles
     * through the instruments.
     */
    private InstrumentInfo[] instruments    = new InstrumentInfo [7];

    /**
     * Index 0 is silence and stands for "no rhythm". rhythmIndex indexes both this array and
     * rhythmVolumes, so the two must have the same length.
     */
    private static final String[] rhythmFiles   = new String [] {"SFX_Silence.wv", "SFX_DnB.wv",
                                                              "SFX_Latin.wv", "SFX_WorldAfrican.wv",
                                                              "SFX_Electro.wv", "SFX_Rock.wv"};
    private static final int[] rhythmVolumes = new int[] {60, 60, 60, 60, 60, 60};

    private Piano piano;
    private Player midiPlayer;
    private Player rhythmPlayer;
    private MIDIControl midiControl;
    /**
     * 0 means no rhythm. The value stays within 0 to 5 because noteOn wraps it at
     * rhythmFiles.length.
     */
    private int rhythmIndex;
    /**
     * program and channel are changed only by nextInstrument, and channel goes into the status
     * byte of every note message.
     */
    private int program;
    private int channel = 11;
    private int instrumentIndex = 0;
    /**
     * With false, tracks are read from the classpath under /audio/ rather than from appRoot.
     */
    private boolean remoteUrls = false;


    public InstrumentPlayer(Piano piano) {
        this.piano = piano;
        // last argument: index into Piano.soundKeys of the instrument's spoken name
        instruments [0] = new InstrumentInfo("PIANO",       0, 11,a2pianoKeys, 15);
        instruments [1] = new InstrumentInfo("VIBRAPHONE", 11, 11,a1vibraphoneKeys, 21);
        instruments [2] = new InstrumentInfo("KALIMBA",   108, 11,a1kalimbaKeys, 16);
        // Example: sound index 19 is "PP_SteelDrum", which setInstrument speaks when this
        // instrument is chosen.
        instruments [3] = new InstrumentInfo("STEELDRUMS",114, 10,a1steelDrumKeys, 19);
        instruments [4] = new InstrumentInfo("VIOLIN",     40, 11,a2violinKeys, 13);
        instruments [5] = new InstrumentInfo("FLUTE",      73, 11,a2fluteKeys, 14);
        instruments [6] = new InstrumentInfo("CELESTA",     8, 11,a2celestaKeys, 3);
        // Opening the device here means the first noteOn already finds a started player and its
        // control.
        ensureMidi();
    }

    /**
     * Silences the prompt, the rhythm and the MIDI player. rhythmIndex is reset here without being
     * reported to the piano.
     */
    public void stopAll() {
        rhythmIndex = 0;
        this.piano.player.stop();
        stopRhythm();
        if (midiPlayer != null) {
            try {
                midiPlayer.stop();
            } catch (Exception e){
                e.printStackTrace();
            }
            // close runs even when stop threw, so the device is released either way.
            midiPlayer.close();
            midiPlayer = null;
        }
        midiControl = null;
    }

    /**
     * Creates, prefetches and starts the player, then fetches MIDIControl only after prefetch. A
     * new player drops the control of the old one. Each failure is printed and the next step still
     * runs, except when no player can be created: then there is no control until the next call.
     */
    private void ensureMidi() {
        if (midiPlayer == null) {
            try {
                midiPlayer = Manager.createPlayer("device://midi");
            } catch (Exception e){
                e.printStackTrace();
                return;
            }
            midiControl = null;
        }
        // Player states rise from UNREALIZED to STARTED, so these less-than tests skip steps
        // already reached. Once the player has started, the per-note call costs only the checks.
        if (midiPlayer.getState() < Player.PREFETCHED ) {
            try {
                midiPlayer.prefetch();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if (midiPlayer.getState() < Player.STARTED) {
            try {
                midiPlayer.start();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if (midiControl == null) {
            midiControl = (MIDIControl)midiPlayer.getControl("MIDIControl");
        }
    }

    private void nextInstrument () {
        System.out.println ("updateInstrument() ======================================================");
        instrumentIndex++;
        // Example: from 6 (CELESTA) the index wraps to 0 (PIANO, program 0, channel 11).
        if (instrumentIndex == instruments.length) { instrumentIndex = 0; }
        channel = instruments [instrumentIndex].channel;
        program = instruments [instrumentIndex].program;

        // setInstrument plays the new instrument's spoken name and flashes the canvas.
        this.piano.setInstrument(instrumentIndex);

        ensureMidi();
        System.out.println ("\tMidiControl\t:\t" + midiControl +
                "\tChannel\t:\t" + channel +
                "\tProgram\t:\t" + program);
        if (midiControl != null) {
            // A bank of -1 selects the default bank. A channel volume of 127 is the MIDI maximum.
            midiControl.setProgram(channel, -1, program);
            midiControl.setChannelVolume(channel, 127);
        }
    }


    // Noteoff event
    public void noteOff (int event) {
        ensureMidi();
        // Only keys send note-off. Codes 9, 10, 29 and 30 are commands and fall through silently,
        // as do any unlisted codes.
        switch (event) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            if (midiControl != null) {
                // 0x80 | channel is the note-off status for the channel. Because the same index is
                // used as in noteOn, the released key stops the same pitch.
                midiControl.shortMidiEvent(0x80 | channel, instruments [instrumentIndex].notes [event-1], 127);
            }
            break;
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
            if (midiControl != null) {
                midiControl.shortMidiEvent(0x80 | channel, instruments [instrumentIndex].notes [event-3], 127);
            }
            break;
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
            if (midiControl != null) {
                // Example: event 23 gives index 2, which is 64 on the piano or 52 on the kalimba.
                midiControl.shortMidiEvent(0x80 | channel, instruments [instrumentIndex].notes [event-21], 127);
            }
            break;
        }
    }

    public void playInstrumentSample(int index) {
        playSound (instruments[index].soundIndex);
    }

    /**
     * Reached through Piano.stopRhythm. The prompt is stopped too, so the rhythm and the prompt
     * end together.
     */
    public void stopAndReset() {
        rhythmIndex = 0;
        this.piano.setRhythmNumber (rhythmIndex);
        this.piano.player.stop();
        stopRhythm();
    }

    public void advanceRhythm() {
        // Keeps any running index, but lifts 0 to 1 so that startRhythm never loads the silence
        // track.
        if (rhythmIndex == 0) rhythmIndex++;
        this.piano.setRhythmNumber (rhythmIndex);
        startRhythm();
    }

    // Noteon event
    public void noteOn (int event) {
        ensureMidi();
        switch (event) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            if (midiControl != null) {
                midiControl.shortMidiEvent(MIDIControl.NOTE_ON | channel, instruments [instrumentIndex].notes [event-1], 127);
            }
            break;
        case 9:
        case 29:
            // Instrument keys change the sound only and play no note.
            nextInstrument ();
            break;
        case 10:
        case 30:
            // Example: index 0 steps to 1 and startRhythm starts the DnB loop. From 5 it reaches 6,
            // so stopRhythm stops the rhythm and the index wraps to 0.
            rhythmIndex++;

            // When the index wraps, piano.stopRhythm already calls stopAndReset, which zeroes the
            // index. The assignment below sets it to 0 either way.
            if (rhythmIndex == rhythmFiles.length) {
                piano.stopRhythm();
                rhythmIndex = 0;
            } else {
                piano.startRhythm();
            }
            this.piano.setRhythmNumber (rhythmIndex);
            break;
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
            if (midiControl != null) {
                midiControl.shortMidiEvent(MIDIControl.NOTE_ON | channel, instruments [instrumentIndex].notes [event-3], 127);
            }
            break;
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
            if (midiControl != null) {
                midiControl.shortMidiEvent(MIDIControl.NOTE_ON | channel, instruments [instrumentIndex].notes [event-21], 127);
            }
            break;
        }
    }


    public void setRhythmVolume(int vol) {
        System.out.println ("Setting Rhythm Player Volume to ======================================== " + vol);

        if (rhythmPlayer != null) {
            VolumeControl rhythmVolume = (VolumeControl)this.rhythmPlayer.getControl ("VolumeControl");
            // Only has an effect while a rhythm player exists. startRhythm calls it after realize,
            // when the player's controls can be fetched.
            rhythmVolume.setLevel(vol);
        }
    }


    private void startRhythm() {
        System.out.println ("rhythmIt() ==============================================================");
        InputStream is = null;
        // Stopping the prompt and the old track first leaves at most one rhythm player open.
        this.piano.player.stop();
		stopRhythm();

        String path = null;
        if (remoteUrls) {
            path = appRoot + rhythmFiles [rhythmIndex];
        } else {
            path = "/audio/" + rhythmFiles [rhythmIndex];
        }
        System.out.println ("                    with url ================================================== " + path);
        try {
            if (remoteUrls) {
                rhythmPlayer = Manager.createPlayer(path);
            } else {
                is = piano.getClass().getResourceAsStream(path);
                rhythmPlayer = Manager.createPlayer(is, "audio/wv");
            }
            // The player is realized before the loop count and the volume control are set, and
            // both are set before start.
            rhythmPlayer.realize();
            // The track plays 100 times before it stops on its own.
            rhythmPlayer.setLoopCount(100);
            setRhythmVolume (rhythmVolumes[rhythmIndex]);

            rhythmPlayer.start();
        } catch(Exception e) {
            // On failure no rhythm plays, although rhythmIndex and the piano's rhythm number were
            // already updated.
            e.printStackTrace();
        }
    }

    private void stopRhythm() {
        if (rhythmPlayer != null) {
            try {
                rhythmPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            rhythmPlayer.close();
            // Nulling the field lets startRhythm create a fresh player, and lets repeated stops do
            // nothing.
            rhythmPlayer = null;
        }
    }

    public void playSound(int soundAction) {
        playSoundWithLoop(soundAction, false);
    }

    public synchronized void playSoundWithLoop(int soundAction, boolean loop) {

        // soundAction indexes Piano.soundKeys; for example, 17 is "PP_MakeKeyboard". An index past
        // the array's end throws ArrayIndexOutOfBoundsException.
        String sound = Piano.soundKeys [soundAction];
        if (sound == null) return;

        SoundResource sr = (SoundResource) piano.sounds.get(sound);
        // A key whose resource was not loaded by initApp plays nothing.
        if(sr != null) {
            this.piano.player.play(sr.getInputStream(), sr.getMimeType(), loop);
        }
    }


}
