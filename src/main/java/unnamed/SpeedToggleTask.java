/*
 * A timer task that calls Piano.onTimerFired, which flips the erasing flag and reschedules a new
 * task.
 */
package unnamed;

import com.belravan.piano.Piano;
import com.belravan.util.TimerTask;

public class SpeedToggleTask extends TimerTask {
    private final Piano piano;

    public SpeedToggleTask(Piano piano) {
        this.piano = piano;
    }

    @Override
    public void run() {
        Piano.onTimerFired(piano);
    }
}
