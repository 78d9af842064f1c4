/*
 * Lets an action through at most once per interval, timed on SystemClock.elapsedRealtime.
 * tryAcquire passes once the interval has elapsed since the last start and restarts the window
 * there; checkAcquire(false) tests without restarting. E.g. interval 500, last start 1000: 1300 is
 * refused, 1600 passes. The started flag is not consulted.
 */
package app.util;

import android.os.SystemClock;

public class RateLimiter {
    private boolean started = false;
    private long lastTime = 0L;
    private long interval = 0L;

    public long getInterval() {
        return this.interval;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void reset() {
        this.started = false;
        this.lastTime = 0L;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start(long time) {
        this.started = true;
        this.lastTime = time;
    }

    public boolean tryAcquire() {
        return checkAcquire(true);
    }

    public void startNow() {
        start(SystemClock.elapsedRealtime());
    }

    public boolean checkAcquire(boolean acquire) {
        long now = SystemClock.elapsedRealtime();
        if (now - this.lastTime < this.interval) {
            return false;
        }
        if (acquire) {
            start(now);
        }
        return true;
    }

}
