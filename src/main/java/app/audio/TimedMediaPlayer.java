package app.audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

import functions.Function1;

import timer.gif.TimerTickTask;

public final class TimedMediaPlayer extends MediaPlayer {
    public Function1 scope;
    public Function1 job;
    public TimerTickTask timer;

    @Override
    public final void release() {
        try {
            super.release();
        } catch (Throwable e) {
            Intrinsics.logError(e);
        }
        this.timer = null;
        this.scope = null;
    }

    @Override
    public final void start() {
        try {
            super.start();
        } catch (Throwable e) {
            Intrinsics.logError(e);
        }
        TimerTickTask timer = this.timer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public final void stop() {
        try {
            super.stop();
        } catch (Throwable e) {
            Intrinsics.logError(e);
        }
        TimerTickTask timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
    }
}
