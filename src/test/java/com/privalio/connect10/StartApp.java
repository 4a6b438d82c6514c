/*
 * Starts MainActivity under Robolectric as a launcher would, prints every log line to standard
 * output and moves the main looper on by three seconds so the engine's timed work runs and logs;
 * it asserts nothing.
 */
package com.privalio.connect10;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, as Android would, shows the game's log and lets the
 * engine tick for a few seconds. Surefire leaves it out by default; the README's start command
 * names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // The stream is set before the launch, so the lines logged during creation are printed
        // too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
