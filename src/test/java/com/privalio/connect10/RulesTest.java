/*
 * Pins down the rules behind the jobs. Each test plays on a board seeded through setBoard, where
 * every other cell is 9, so only the seeded cells can make ten. The tests cover how a chain grows
 * and shrinks, scoring by chain length, how cleared cells are redealt, best scores kept per mode,
 * the "rated" countdown, and the buttons that help puts back on the pause and game-over screens.
 */
package com.privalio.connect10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and branches that the game's jobs rest on. */
public class RulesTest extends GameHarness {
    private TiledSprite dot(int i, int j) {
        return ((TiledSprite[][]) field("dotTiledSprite"))[i][j];
    }

    private Entity pop(String name, int i, int j) {
        return ((Entity[][]) field(name))[i][j];
    }

    @Test
    public void chainRefusesCellsPastTenAndMovesThatAreNotOneStep() {
        tap("mPlayBtn");
        // The seeded cells are (3,3)=5, (3,4)=4 and (3,5)=2. The diagonal move to (4,4) and the
        // jump to (3,5) are both refused, and the sum stays 5.
        setBoard(new int[] {3, 3, 5}, new int[] {3, 4, 4}, new int[] {3, 5, 2});
        touchCell(MotionEvent.ACTION_DOWN, 3, 3);
        touchCell(MotionEvent.ACTION_MOVE, 4, 4);
        touchCell(MotionEvent.ACTION_MOVE, 3, 5);
        assertFalse(selected(4, 4) || selected(3, 5));
        assertEquals(5, number("curSum"));
        // Adding 4 gives 9 and is taken. Adding 2 would give 11 and is refused, as is (2,4), whose
        // 9 would give 18.
        touchCell(MotionEvent.ACTION_MOVE, 3, 4);
        touchCell(MotionEvent.ACTION_MOVE, 3, 5);
        touchCell(MotionEvent.ACTION_MOVE, 2, 4);
        assertFalse(selected(3, 5) || selected(2, 4));
        assertEquals(9, number("curSum"));
        // Moving back onto the cell before drops the last one: (3,4) is unselected, the link at
        // (3,3) hides and the sum returns to 5.
        touchCell(MotionEvent.ACTION_MOVE, 3, 3);
        assertFalse(selected(3, 4));
        assertFalse(pop("linkLightViewRSprite", 3, 3).isVisible());
        assertEquals(5, number("curSum"));
    }

    @Test
    public void chainBelowTenStaysSelectedUntilTheNextTouch() {
        tap("mPlayBtn");
        setBoard(new int[] {0, 0, 3}, new int[] {0, 1, 4});
        // 3+4=7 is released below ten: nothing is scored or changed, and the chain stays selected
        // until a press elsewhere clears it and starts a new chain at (5,5).
        drag(new int[] {0, 0}, new int[] {0, 1});
        assertTrue(selected(0, 0) && selected(0, 1));
        assertEquals(0, number("score"));
        assertEquals(3, board()[0][0]);
        touchCell(MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(selected(0, 0) || selected(0, 1));
        assertTrue(selected(5, 5));
    }

    @Test
    public void twoCellsScoreTwoAndFourOrMoreScoreThreeEach() {
        tap("mPlayBtn");
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6});
        drag(new int[] {0, 0}, new int[] {0, 1});
        // A pair scores 2 in all, with a +1 pop on each cell.
        assertEquals(2, number("score"));
        assertTrue(pop("plus1Sprite", 0, 0).isVisible());
        setBoard(new int[] {6, 0, 1}, new int[] {6, 1, 2}, new int[] {7, 1, 3}, new int[] {7, 2, 4});
        // 1+2+3+4=10 over four cells, scored at 3 each: 2+12=14, with only the +3 pop showing.
        drag(new int[] {6, 0}, new int[] {6, 1}, new int[] {7, 1}, new int[] {7, 2});
        assertEquals(14, number("score"));
        assertTrue(pop("plus3Sprite", 7, 2).isVisible());
        assertFalse(pop("plus1Sprite", 7, 2).isVisible() || pop("plus2Sprite", 7, 2).isVisible());
    }

    @Test
    public void bestScoreIsKeptPerModeAndReadBackOnTheNextLaunch() {
        tap("mPlayBtn3");
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6});
        drag(new int[] {0, 0}, new int[] {0, 1});
        // Mode 3 stores its best under "bestScore3"; the key of mode 1 keeps 0.
        assertEquals(2, prefs().getInt("bestScore3", -1));
        assertEquals(0, prefs().getInt("bestScore", -1));
        prefs().edit().putInt("bestScore", 50).commit();
        // A second launch reads the stored scores back and logs each one as it is read.
        launch();
        assertTrue(logged("AndEngine", "bestScore read first time (50)"));
        assertTrue(logged("AndEngine", "bestScore3 read first time (2)"));
        tap("mPlayBtn");
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6});
        drag(new int[] {0, 0}, new int[] {0, 1});
        // A 2-point game in mode 1 leaves the stored 50 in place, so the best score only rises.
        assertEquals("Best Score\n50", text("bestScoreText"));
        assertEquals(50, prefs().getInt("bestScore", -1));
    }

    @Test
    public void aClearedZeroIsDealtOneToNine() {
        tap("mPlayBtn");
        // 0+4+6=10. The 0 is dealt a fresh value from 1 to 9, with its tile index set to match,
        // while the 4 just drops to 3.
        setBoard(new int[] {2, 2, 0}, new int[] {2, 3, 4}, new int[] {2, 4, 6});
        drag(new int[] {2, 2}, new int[] {2, 3}, new int[] {2, 4});
        int dealt = board()[2][2];
        assertTrue(dealt >= 1 && dealt <= 9);
        assertEquals(dealt, dot(2, 2).getCurrentTileIndex());
        assertEquals(3, board()[2][3]);
    }

    @Test
    public void aPairIsForcedOnlyWhenNoInnerCellCanMakeTen() {
        tap("mPlayBtn");
        // While the 5+5 pair at (3,3) and (3,4) can still make ten, (1,0) keeps its 9. Without
        // that pair, (1,0) becomes 1, and a 1 next to a 9 makes ten.
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6}, new int[] {3, 3, 5}, new int[] {3, 4, 5});
        drag(new int[] {0, 0}, new int[] {0, 1});
        assertEquals(9, board()[1][0]);
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6});
        drag(new int[] {0, 0}, new int[] {0, 1});
        assertEquals(1, board()[1][0]);
        assertEquals(1, dot(1, 0).getCurrentTileIndex());
    }

    private void gameOverAndRetry() {
        // 91 s passes the 90-second limit, and retry starts the next game.
        idle(91);
        assertTrue(flag("bGameOver"));
        tap("mRetryBtn");
    }

    @Test
    public void ratedCountdownStartsAtFiveCountsDownAndStopsWhenNegative() {
        tap("mPlayBtn");
        gameOverAndRetry();
        // The first game over stores 5 in the unset key, and each later one takes one off (3
        // becomes 2). A negative value is left alone and brings no dialog. All three game overs
        // still show an interstitial.
        assertEquals(5, prefs().getInt("rated", 0));
        prefs().edit().putInt("rated", 3).commit();
        gameOverAndRetry();
        assertEquals(2, prefs().getInt("rated", 0));
        prefs().edit().putInt("rated", -10).commit();
        gameOverAndRetry();
        assertEquals(-10, prefs().getInt("rated", 0));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(3, count("AndEngine", "cb didShowInterstitial"));
    }

    @Test
    public void helpRestoresExactlyTheButtonsOfThePauseAndGameOverScreens() {
        tap("mPlayBtn");
        tap("mPauseBtn");
        // Sound is turned off while paused, so help must bring back mSoundBtnOff, not mSoundBtn.
        tap("mSoundBtn");
        tap("mHelpBtn");
        for (String name : new String[] {"mMainBtn", "mResumeBtn", "mRetryBtn", "mHelpBtn", "mSoundBtnOff", "mMusicBtn"}) assertFalse(name, visible(name));
        tap("mHelpqBtn");
        for (String name : new String[] {"mMainBtn", "mResumeBtn", "mRetryBtn", "mHelpBtn", "mSoundBtnOff", "mMusicBtn"}) assertTrue(name, visible(name));
        assertFalse(visible("mSoundBtn"));
        tap("mResumeBtn");
        // After Resume, 91 s reaches game over, where help must bring back retry and main but
        // never resume.
        idle(91);
        tap("mHelpBtn");
        assertFalse(visible("mRetryBtn") || visible("mMainBtn"));
        tap("mHelpqBtn");
        assertTrue(visible("mRetryBtn") && visible("mMainBtn") && visible("mHelpBtn") && visible("mSoundBtnOff"));
        assertFalse(visible("mResumeBtn"));
        // The review dialog or an interstitial takes the focus at game over.
        activity.onWindowFocusChanged(false);
        // Losing and getting back the focus at game over must not make resume reappear after help
        // either.
        activity.onWindowFocusChanged(true);
        tap("mHelpBtn");
        tap("mHelpqBtn");
        assertTrue(visible("mRetryBtn") && visible("mMainBtn"));
        assertFalse(visible("mResumeBtn"));
    }

    @Test
    public void backNoKeepsAnEarlierPauseAndTouchesStayIgnored() {
        tap("mPlayBtn");
        tap("mPauseBtn");
        activity.onBackPressed();
        click((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // No keeps a pause the player made earlier, while the music plays on. Cell presses select
        // nothing, and the clock holds at 90.0.
        assertTrue(flag("bPaused"));
        assertTrue(music().isPlaying());
        touchCell(MotionEvent.ACTION_DOWN, 4, 4);
        assertFalse(selected(4, 4));
        idle(2);
        assertEquals("Time Left\n90.0", text("timeLeftText"));
    }
}
