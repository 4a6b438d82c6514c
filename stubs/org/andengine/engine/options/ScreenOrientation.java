// Stand-in for the AndEngine game engine: only what this game calls.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
