// Stand-in of the pen's media API (not the pen itself): see README, "stubs/".
package javax.microedition.media.control;

public interface VolumeControl {
    /**
     * MMAPI clamps the level to 0–100 and returns it; this stub's player returns it unchanged.
     */
    int setLevel(int level);
}
