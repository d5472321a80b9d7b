package unnamed;

import com.belravan.piano.Piano;
import com.belravan.util.TimerTask;

/**
 * A one-shot tick; Piano arms a fresh task for each following tick.
 */
public class ModeToggleTask extends TimerTask {
    private final Piano piano;

    public ModeToggleTask(Piano piano) {
        this.piano = piano;
    }

    @Override
    public void run() {
        Piano.onTimerFired(piano);
    }
}
