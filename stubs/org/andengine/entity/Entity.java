// Stand-in for the AndEngine game engine: a positioned, tagged entity that runs its modifiers.
// Nothing is drawn.
package org.andengine.entity;

import org.andengine.entity.modifier.MoveYModifier;

import java.util.ArrayList;
import java.util.List;

public class Entity implements IEntity {
    private float mX, mY;
    private boolean mVisible = true;
    private int mTag;
    private final List<MoveYModifier> mEntityModifiers = new ArrayList<MoveYModifier>();

    public Entity(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    @Override
    public float getX() {
        return this.mX;
    }

    @Override
    public float getY() {
        return this.mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        this.mVisible = pVisible;
    }

    public int getTag() {
        return this.mTag;
    }

    public void setTag(final int pTag) {
        this.mTag = pTag;
    }

    /** Whether the scene point lies on this entity. */
    public boolean contains(final float pX, final float pY) {
        return pX >= this.mX && pX < this.mX + this.getWidth() && pY >= this.mY && pY < this.mY + this.getHeight();
    }

    public void registerEntityModifier(final MoveYModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }

    /** Advances this entity's modifiers and drops the finished ones. */
    public void onUpdate(final float pSecondsElapsed) {
        // Only the modifiers are advanced here, unlike AndEngine's Entity, whose update also runs
        // its registered update handlers and its children.
        for (final MoveYModifier modifier : new ArrayList<MoveYModifier>(this.mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                this.mEntityModifiers.remove(modifier);
            }
        }
    }
}
