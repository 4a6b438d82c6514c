// Stand-in for the AndEngine game engine: there is no audio device here, so it holds nothing.
package org.andengine.audio.music;

/**
 * Empty, unlike AndEngine's, which tracks created music.
 */
public class MusicManager {
}
