// Stand-in for the AndEngine game engine: no sound is output; it keeps whether it is playing.
package org.andengine.audio.music;

public class Music {
    private boolean mPlaying;
    private boolean mLooping;

    /**
     * play and pause only set a flag; AndEngine's Music drives a MediaPlayer.
     */
    public void play() {
        this.mPlaying = true;
    }

    public void pause() {
        this.mPlaying = false;
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public void setLooping(final boolean pLooping) {
        this.mLooping = pLooping;
    }
}
