// Stand-in of the pen's media API (not the pen itself): see README, "stubs/".
package javax.microedition.media;

/** A player moves from unrealized to realized, prefetched and started; close ends it. */
public interface Player extends Controllable {
    int CLOSED = 0;
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;

    int getState();

    void realize();

    void prefetch();

    void start();

    void stop();

    void close();

    void setLoopCount(int count);
}
