// Stand-in for the AndEngine game engine: moves its entity's Y from one value to another over
// its duration, then stops.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier {
    private final float mDuration, mFromY, mToY;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
        this.mDuration = pDuration;
        this.mFromY = pFromY;
        this.mToY = pToY;
    }

    protected void onModifierStarted(final IEntity pItem) {
    }

    protected void onModifierFinished(final IEntity pItem) {
    }

    public boolean isFinished() {
        return this.mFinished;
    }

    public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return;
        }
        if (!this.mStarted) {
            this.mStarted = true;
            this.onModifierStarted(pItem);
        }
        this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
        pItem.setPosition(pItem.getX(), this.mFromY + (this.mToY - this.mFromY) * this.mSecondsElapsed / this.mDuration);
        if (this.mSecondsElapsed >= this.mDuration) {
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
    }
}
