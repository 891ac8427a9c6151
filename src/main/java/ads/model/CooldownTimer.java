package ads.model;

import android.os.CountDownTimer;

/**
 * A [CountDownTimer] that reports ticks and completion to its [CooldownState].
 *
 * @param owner The state that receives the callbacks.
 * @param millisInFuture The total time for the countdown in milliseconds.
 * @param countDownInterval The interval in milliseconds at which the `onTick` callback is called.
 */
public final class CooldownTimer extends CountDownTimer {
    /**
     * The timer writes back into this state and clears its running flag when it finishes.
     */
    public final CooldownState owner;

    public CooldownTimer(CooldownState owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        CooldownState state = this.owner;
        state.onTick.invoke(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        CooldownState state = this.owner;
        // Cleared before the callback so the callback already sees the cooldown as stopped and can
        // start another.
        state.running = false;
        state.onFinish.invoke();
    }

}
