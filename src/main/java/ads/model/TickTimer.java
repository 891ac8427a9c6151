package ads.model;

import android.os.CountDownTimer;

/**
 * A [CountDownTimer] that stores the remaining time in its [CountdownState]
 * and reports ticks and completion to it.
 *
 * @param maxTime The total duration of the timer in milliseconds.
 * @param owner The state that receives the callbacks.
 * @param tick The interval in milliseconds at which the `onTick` callback is called.
 */
public final class TickTimer extends CountDownTimer {
    /**
     * Remaining time is stored on the state on every tick.
     */
    public final CountdownState owner;

    public TickTimer(long maxTime, CountdownState owner, long tick) {
        super(maxTime, tick);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        CountdownState listener = this.owner;
        // Stored before the callback so the callback reads the current value; on finish it keeps
        // the last tick's value.
        listener.remainingMillis = millisUntilFinished;
        listener.onTick.invoke(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        CountdownState listener = this.owner;
        listener.onFinish.invoke();
    }

}
