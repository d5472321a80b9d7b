// Stand-in of the pen's media API (not the pen itself): see README, "stubs/".
package javax.microedition.media.control;

public interface MIDIControl {
    int NOTE_ON = 0x90;

    /**
     * MMAPI throws IllegalArgumentException for out-of-range bytes; this stub's player never
     * checks.
     */
    void shortMidiEvent(int type, int data1, int data2);

    void setProgram(int channel, int bank, int program);

    void setChannelVolume(int channel, int volume);
}
