package unnamed;

import com.belravan.util.TimerTask;

/**
 * Each timer run tells the controller that its timeout has fired.
 */
class TimeoutTask extends TimerTask {

    PianoEventManager controller;

    public TimeoutTask(PianoEventManager controller) {
        this.controller = controller;
    }

    public void run() {
        // The work is done in PianoEventManager, for the controller given at construction.
        PianoEventManager.onTimeout(controller);
    }
}
