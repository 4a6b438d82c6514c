// Stand-in for the AndEngine game engine: an entity the size of its texture region, and a touch
// area once registered with a scene. Nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
    private final ITextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        this.mTextureRegion = pTextureRegion;
    }

    @Override
    public float getWidth() {
        return this.mTextureRegion.getWidth();
    }

    @Override
    public float getHeight() {
        return this.mTextureRegion.getHeight();
    }

    /** Called by the scene for a touch on this area; true consumes it. */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
