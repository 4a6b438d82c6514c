// Stand-in for the AndEngine game engine: holds the entities, advances them and its update
// handlers, and hands touches to its touch areas and its scene touch listener. Nothing is drawn.
package org.andengine.entity.scene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    private final List<Entity> mChildren = new ArrayList<Entity>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private Sprite mBoundTouchArea;

    public void attachChild(final Entity pEntity) {
        this.mChildren.add(pEntity);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public void registerTouchArea(final Sprite pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Offers the touch first to the area bound by its ACTION_DOWN, then to the areas under its
     * point, the last registered first; what no area consumes goes to the scene touch listener.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Sprite bound = this.mBoundTouchArea;
        if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
            // AndEngine keeps one binding per pointer ID and drops only that pointer's binding on
            // ACTION_UP or ACTION_CANCEL; this stub keeps a single binding for every touch.
            this.mBoundTouchArea = null;
        }
        if (bound != null && this.offer(bound, pSceneTouchEvent)) {
            return true;
        }
        for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
            final Sprite area = this.mTouchAreas.get(i);
            if (area != bound && area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.offer(area, pSceneTouchEvent)) {
                if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    this.mBoundTouchArea = area;
                }
                return true;
            }
        }
        return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private boolean offer(final Sprite pArea, final TouchEvent pSceneTouchEvent) {
        // AndEngine converts the scene point through the area's whole transform; here only the
        // area's position is subtracted.
        return pArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pArea.getX(), pSceneTouchEvent.getY() - pArea.getY());
    }
}
