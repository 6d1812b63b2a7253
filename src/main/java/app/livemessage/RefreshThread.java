/*
 * Background loop that drives the surface view's frame drawing for as long as the view's
 * threadStarted flag stays set.
 */
package app.livemessage;

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;

public final class RefreshThread extends Thread {
    /**
     * Starts at 0, so the first pass always draws.
     */
    public long lastRefreshTime;
    public final LiveMessageSurfaceView view;

    public RefreshThread(LiveMessageSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Polls every 16 ms but redraws at most once every 32 ms
        while (view.threadStarted) {
            // Any exception, including an interrupt during sleep, is swallowed, so interrupting
            // does not end the loop; it stops once threadStarted reads false.
            try {
                long now = System.currentTimeMillis();
                // For example, a draw at 1000 ms skips the pass near 1016 and draws again once
                // 1032 is reached.
                if (now - lastRefreshTime >= 32) {
                    lastRefreshTime = now;
                    view.drawFrame();
                }
                Thread.sleep(16);
            } catch (Exception e) {
            }
        }
    }
}
