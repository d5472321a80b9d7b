package unnamed;

/**
 * One instrument of InstrumentPlayer: its MIDI program and channel, the notes its keys play, and
 * the index into Piano.soundKeys of its spoken name.
 */
class InstrumentInfo {
    int program;
    int channel;
    int[] notes;
    int soundIndex;

    /**
     * The notes array is kept as passed, not copied, so later changes by the caller show here.
     */
    InstrumentInfo(String name, int program, int channel, int[] notes, int soundIndex) {
        this.program = program;
        this.channel = channel;
        this.notes = notes;
        this.soundIndex = soundIndex;
    }
}
