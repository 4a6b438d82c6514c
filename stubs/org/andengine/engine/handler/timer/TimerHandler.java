// Stand-in for the AndEngine game engine: calls its callback every interval of scene time, again
// and again when it repeats.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mTriggered;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
        this.mTimerSeconds = pTimerSeconds;
        this.mAutoReset = pAutoReset;
        this.mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (this.mTriggered && !this.mAutoReset) {
            return;
        }
        this.mSecondsPassed += pSecondsElapsed;
        while (this.mSecondsPassed >= this.mTimerSeconds) {
            this.mSecondsPassed -= this.mTimerSeconds;
            this.mTriggered = true;
            this.mTimerCallback.onTimePassed(this);
            if (!this.mAutoReset) {
                return;
            }
        }
    }
}
