// Stand-in for the AndEngine game engine: there is no audio device, the settings are only kept.
package org.andengine.engine.options;

public class AudioOptions {
    private boolean mNeedsSound, mNeedsMusic;

    public AudioOptions setNeedsSound(final boolean pNeedsSound) {
        this.mNeedsSound = pNeedsSound;
        return this;
    }

    public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
        this.mNeedsMusic = pNeedsMusic;
        return this;
    }
}
