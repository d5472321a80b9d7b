// Stand-in of the pen's media API (not the pen itself): see README, "stubs/".
package javax.microedition.media;

public interface Controllable {
    /** The control of that name, or null when the player has none. */
    Object getControl(String name);
}
