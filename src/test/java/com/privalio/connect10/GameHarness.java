/*
 * Base for the Robolectric tests that play MainActivity through its screen. Before each test,
 * launch builds and starts the activity and takes the game surface from the content frame. field
 * reads a private MainActivity field by reflection, and the other readers cast that value to an
 * entity, flag, number, text or the numberValue board. The touch helpers turn points of a 480x800
 * scene into view pixels and send MotionEvents to the surface. idle moves the main looper's clock
 * forward, which runs the game's timed work and any posted dialog callbacks.
 */
package com.privalio.connect10;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as the app does and plays it through touches on its game surface. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ViewGroup frame;
    protected View surface;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // engine and its scene exist before the first tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The frame holds the render surface at index 0, and JobsTest finds the ad banner at index
        // 1.
        frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        surface = frame.getChildAt(0);
    }

    protected Object field(String name) {
        try {
            // getDeclaredField searches MainActivity only, not its superclasses. A misspelt name
            // becomes an AssertionError, so the test fails at that line.
            Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected Entity entity(String name) {
        return (Entity) field(name);
    }

    protected boolean visible(String name) {
        return entity(name).isVisible();
    }

    protected boolean flag(String name) {
        // Field.get boxes primitive boolean fields, so this unboxing works for them.
        return (Boolean) field(name);
    }

    protected int number(String name) {
        return (Integer) field(name);
    }

    protected String text(String name) {
        return ((Text) field(name)).getText().toString();
    }

    protected int[][] board() {
        // Returns the game's own array, so writes through it change the live board.
        return (int[][]) field("numberValue");
    }

    /** Puts every cell at 9, which makes no 10, then the given cells as {i, j, value}. */
    protected void setBoard(int[]... cells) {
        for (int[] row : board()) java.util.Arrays.fill(row, 9);
        // Cells are written after the fill, so they win over the 9s. c[0] is the row and c[1] the
        // column; an index off the board throws.
        for (int[] c : cells) board()[c[0]][c[1]] = c[2];
    }

    protected Music music() {
        return (Music) field("mMusic");
    }

    protected SharedPreferences prefs() {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    protected int count(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only exact messages count, so a line with extra text is not matched.
            if (item.msg.equals(message)) n++;
        }
        return n;
    }

    protected boolean logged(String tag, String message) {
        return count(tag, message) > 0;
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    protected void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The button posts its listener to the main looper, so idling here makes the listener's
        // effects visible when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idle(double seconds) {
        // The cast truncates below a millisecond: 0.0015 s advances 1 ms, and everything due by
        // then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** A touch at a point of the 480x800 scene, sent to the surface in view pixels. */
    protected void touch(int action, float sceneX, float sceneY) {
        long now = SystemClock.uptimeMillis();
        // Scales by the surface's real size: on a 960x1600 surface, scene point (100, 200) becomes
        // pixel (200, 400).
        MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * surface.getWidth() / 480f, sceneY * surface.getHeight() / 800f, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void touchSprite(int action, String name) {
        Entity e = entity(name);
        // Aims at the entity's centre, taking getX/getY as its top-left corner in scene units.
        touch(action, e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
    }

    protected void tap(String button) {
        touchSprite(MotionEvent.ACTION_DOWN, button);
        touchSprite(MotionEvent.ACTION_UP, button);
    }

    protected void touchCell(int action, int i, int j) {
        // Cells are 68 units square from (2, 130); cell (2, 3) is touched at scene point (240,
        // 300).
        touch(action, 2 + j * 68 + 34, 130 + i * 68 + 34);
    }

    /** Presses the first cell, moves through the others and releases on the last; each is {i, j}. */
    protected void drag(int[]... cells) {
        touchCell(MotionEvent.ACTION_DOWN, cells[0][0], cells[0][1]);
        // Moves are sent in order with no idling between them, so the list must be a path the game
        // accepts step by step.
        for (int k = 1; k < cells.length; k++) touchCell(MotionEvent.ACTION_MOVE, cells[k][0], cells[k][1]);
        int[] last = cells[cells.length - 1];
        // The release lands on the last cell's point, where the last move already was.
        touchCell(MotionEvent.ACTION_UP, last[0], last[1]);
    }

    protected boolean selected(int i, int j) {
        // A cell counts as selected while its frameWhiteSprite is visible.
        return ((Entity[][]) field("frameWhiteSprite"))[i][j].isVisible();
    }
}
