// Stand-in for the AndEngine game engine: only what this game calls.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
