/*
 * Blinks the status canvas icon on a fresh thread per startBlinking call. It sets the canvas flags
 * through StatusCanvas's static setters and repaints after each 150 ms step.
 */
package unnamed;

class BlinkThread implements Runnable {
    StatusCanvas canvas;
    Thread thread;


    public BlinkThread(StatusCanvas canvas) {
        this.canvas = canvas;
    }


    public void startBlinking() {
        thread = new Thread(this);
        thread.start();
    }


    public void run() {
        StatusCanvas.setFlashing(canvas, true);

        boolean on = true;
        int flashTimes = 4;
        int flashDelay = 150;

        // The flag goes false, true, false, true, so the icon is visible again when the loop ends,
        // after about 600 ms.
        for (int i = 0; i < flashTimes; i++) {
            on = !on;
            try {
                Thread.sleep(flashDelay);
            } catch (Exception ee) {
            }
            StatusCanvas.setFlashVisible(canvas, on);

            canvas.repaint();
        }

        StatusCanvas.setFlashing(canvas, false);

    }
}
