// Stand-in for the AndEngine game engine: no sound is output; each play is logged instead.
package org.andengine.audio.sound;

import org.andengine.util.debug.Debug;

public class Sound {
    private final String mAssetPath;

    Sound(final String pAssetPath) {
        this.mAssetPath = pAssetPath;
    }

    public void play() {
        Debug.d("Sound played: " + this.mAssetPath);
    }
}
