// Stand-in for the AndEngine game engine: only what this game calls.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    void load();
}
