/*
 * MediaPlayer subclass that pairs playback with a TimerTickTask. start starts the ticker after
 * starting playback, stop cancels it, and release drops the ticker and onProgress references. Each
 * override catches any Throwable from the platform call and only logs it, so the ticker step still
 * runs even when the playback call failed.
 */
package app.audio;

import android.media.MediaPlayer;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import timer.gif.TimerTickTask;

public final class TimedMediaPlayer extends MediaPlayer {
    public Function1 onProgress;
    public Function1 onCompletion;
    public TimerTickTask ticker;

    @Override
    public final void release() {
        try {
            super.release();
        } catch (Throwable e) {
            Log.e("TimedMediaPlayer", String.valueOf(e.getMessage()), e);
        }
        // onCompletion is left in place; only these two references are cleared.
        this.ticker = null;
        this.onProgress = null;
    }

    @Override
    public final void start() {
        try {
            super.start();
        } catch (Throwable e) {
            Log.e("TimedMediaPlayer", String.valueOf(e.getMessage()), e);
        }
        TimerTickTask timer = this.ticker;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public final void stop() {
        try {
            super.stop();
        } catch (Throwable e) {
            Log.e("TimedMediaPlayer", String.valueOf(e.getMessage()), e);
        }
        TimerTickTask timer = this.ticker;
        if (timer != null) {
            timer.cancel();
        }
    }
}
