// Stand-in for the AndEngine game engine: only what this game calls.
package org.andengine.util.debug;

import android.util.Log;

/** Writes the game's debug lines to android.util.Log under the tag "AndEngine". */
public class Debug {
    private static final String TAG = "AndEngine";

    /**
     * Logs unconditionally; AndEngine filters by its debug level.
     */
    public static void d(final String pMessage) {
        Log.d(TAG, pMessage);
    }

    public static void e(final Throwable pThrowable) {
        Log.e(TAG, String.valueOf(pThrowable), pThrowable);
    }
}
