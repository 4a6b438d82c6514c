// Stand-in for the AndEngine game engine: nothing is rendered, the setting is only kept.
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mDithering;

    public RenderOptions setDithering(final boolean pDithering) {
        this.mDithering = pDithering;
        return this;
    }
}
