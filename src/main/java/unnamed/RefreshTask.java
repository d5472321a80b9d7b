package unnamed;

import com.belravan.util.TimerTask;

/**
 * Each timer run asks the controller to refresh; the owner field is kept but never read.
 */
class RefreshTask extends TimerTask {

    PianoEventManager controller;
    private final PianoEventManager owner;

    public RefreshTask(PianoEventManager owner, PianoEventManager controller) {
        this.owner = owner;
        this.controller = controller;
    }

    public void run() {
        PianoEventManager.refreshFrom(controller);
    }
}
