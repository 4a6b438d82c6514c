/*
 * Plays each job a player can do, end to end through GameHarness. Every test starts on the menu of
 * a freshly launched activity. It taps sprites, drags over cells and moves the clock on, then
 * checks MainActivity's fields, the stored preferences, the lines logged by the game and the ad
 * classes, and the intents started. Game-over tests idle past the 90 seconds of the first mode.
 * Review-prompt tests first store "rated" as 1, so that game over brings the review dialog instead
 * of an interstitial.
 */
package com.privalio.connect10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.andengine.entity.Entity;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** One short test for each job that the game offers, played as a player would. */
public class JobsTest extends GameHarness {
    /**
     * The menu's sprites: all visible at launch, and again after help closes.
     */
    private static final String[] MENU = {"mMainSprite", "mPlayBtn", "mPlayBtn2", "mPlayBtn3", "mMoreBtn", "mRateBtn", "mHelpBtn", "mMusicBtn", "mSoundBtn"};

    private void assertVisible(boolean expected, String... names) {
        for (String name : names) assertEquals(name, expected, visible(name));
    }

    @Test
    public void launchShowsMenuWithBestScoresStored() {
        assertTrue(surface instanceof RenderSurfaceView);
        // The game logs this line after it has created its scene, so the check shows that setup
        // ran scene creation.
        assertTrue(logged("AndEngine", "12345 everything created"));
        assertVisible(true, MENU);
        assertVisible(false, "mPauseBtn", "mMusicBtnOff", "mSoundBtnOff", "mGreySprite", "mHelpSprite");
        assertTrue(flag("bMain"));
        assertTrue(music().isPlaying());
        // The -1 default tells a stored 0 from a missing key, so all three best scores must have
        // been written at launch.
        for (String key : new String[] {"bestScore", "bestScore2", "bestScore3"}) assertEquals(0, prefs().getInt(key, -1));
    }

    @Test
    public void eachPlayButtonStartsItsTimedMode() {
        String[] buttons = {"mPlayBtn", "mPlayBtn2", "mPlayBtn3"};
        String[] times = {"90.0", "360.0", "900.0"};
        // Mode index 0, 1, 2 gives mCurMode 1, 2, 3 and clocks of 90, 360 and 900 seconds.
        for (int mode = 0; mode < 3; mode++) {
            tap(buttons[mode]);
            assertEquals(mode + 1, number("mCurMode"));
            assertEquals("Time Left\n" + times[mode], text("timeLeftText"));
            assertEquals("Best Score\n0", text("bestScoreText"));
            assertVisible(true, "mPauseBtn");
            assertTrue(((Entity[][]) field("dotTiledSprite"))[4][4].isVisible());
            assertVisible(false, "mMainSprite", "mPlayBtn");
            // A dealt board holds only 1 to 9, never 0.
            for (int[] row : board()) for (int v : row) assertTrue(v >= 1 && v <= 9);
            tap("mPauseBtn");
            // Pause, then main, brings the menu back, so the next play button can be tapped.
            tap("mMainBtn");
        }
    }

    @Test
    public void draggingIntoANeighbourBuildsTheChain() {
        tap("mPlayBtn");
        // Only (2,2)=3 and (2,3)=4 are not 9; their sum is 3+4=7, below ten, so both cells stay
        // selected.
        setBoard(new int[] {2, 2, 3}, new int[] {2, 3, 4});
        touchCell(MotionEvent.ACTION_DOWN, 2, 2);
        touchCell(MotionEvent.ACTION_MOVE, 2, 3);
        assertTrue(selected(2, 2) && selected(2, 3));
        // Joining (2,3) makes the link sprite at (2,2) visible.
        assertTrue(((Entity[][]) field("linkLightViewRSprite"))[2][2].isVisible());
        assertEquals(7, number("curSum"));
    }

    @Test
    public void releasingAChainOfTenClearsAndScoresIt() {
        tap("mPlayBtn");
        // 3+3+4=10 over three cells. After the release each cell drops by one: 3 becomes 2 and 4
        // becomes 3.
        setBoard(new int[] {0, 0, 3}, new int[] {0, 1, 3}, new int[] {0, 2, 4});
        drag(new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});
        assertEquals(2, board()[0][0]);
        assertEquals(3, board()[0][2]);
        // Three cells score 2 each, so 6 in all. That beats the best of 0, so 6 is shown as the
        // best and stored under "bestScore" at once.
        assertEquals(6, number("score"));
        assertEquals("Score\n6", text("scoreText"));
        assertEquals("Best Score\n6", text("bestScoreText"));
        assertEquals(6, prefs().getInt("bestScore", -1));
        Entity pop = ((Entity[][]) field("plus2Sprite"))[0][1];
        float y = pop.getY();
        assertTrue(pop.isVisible());
        // Within a second the +2 pop hides and its y is back at its first value (within 0.01), so
        // no move is left over for its next showing.
        idle(1);
        assertFalse(pop.isVisible());
        assertEquals(y, pop.getY(), 0.01);
        assertFalse(selected(0, 0));
    }

    @Test
    public void timeRunningOutEndsTheGame() {
        tap("mPlayBtn");
        // After 45 s the clock reads 45.0. After 46 more, 91 in all, the 90-second limit is passed
        // and the clock stops at 0.0 instead of going below it.
        idle(45);
        assertEquals("Time Left\n45.0", text("timeLeftText"));
        idle(46);
        assertTrue(flag("bGameOver"));
        assertEquals("Time Left\n0.0", text("timeLeftText"));
        assertEquals("90 Seconds\nScore: 0\nBest Score: 0", text("reportText"));
        assertVisible(true, "reportText", "mGameOverSprite", "mGreySprite", "mMainBtn", "mRetryBtn", "mHelpBtn", "mMusicBtn", "mSoundBtn");
        assertVisible(false, "mPauseBtn");
        // Game over plays the losing sound and, with "rated" not stored, shows an interstitial.
        assertTrue(logged("AndEngine", "Sound played: mfx/lose.ogg"));
        assertTrue(logged("AndEngine", "cb didShowInterstitial"));
        touchCell(MotionEvent.ACTION_DOWN, 3, 3);
        // After game over a press on a cell selects nothing.
        assertFalse(selected(3, 3));
    }

    private AlertDialog gameOverWithReviewDue() {
        // commit writes at once, so the game sees "rated" as 1 at the next game over, and that
        // count brings the review dialog in place of the interstitial.
        prefs().edit().putInt("rated", 1).commit();
        tap("mPlayBtn");
        idle(91);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Review App", shadowOf(dialog).getTitle().toString());
        assertFalse(logged("AndEngine", "cb didShowInterstitial"));
        return dialog;
    }

    @Test
    public void reviewPromptRateItOpensTheListing() {
        click(gameOverWithReviewDue(), DialogInterface.BUTTON_POSITIVE);
        // Rating stores -10. RulesTest shows that a negative value stops the countdown for good.
        assertEquals(-10, prefs().getInt("rated", 0));
        assertEquals("market://details?id=com.privalio.connect10", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reviewPromptNoThanksPutsItOff() {
        click(gameOverWithReviewDue(), DialogInterface.BUTTON_NEGATIVE);
        // Declining stores 8, so the countdown starts again from there.
        assertEquals(8, prefs().getInt("rated", 0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseStopsTheGameAndResumeActsOnRelease() {
        tap("mPlayBtn");
        tap("mPauseBtn");
        assertTrue(flag("bPaused"));
        assertVisible(true, "mGamePausedSprite", "mGreySprite", "mResumeBtn", "mRetryBtn", "mMainBtn", "mHelpBtn");
        // While paused the clock does not run: 5 s later it still reads 90.0.
        idle(5);
        assertEquals("Time Left\n90.0", text("timeLeftText"));
        touchSprite(MotionEvent.ACTION_DOWN, "mResumeBtn");
        // Resume acts only on release, so after the press alone the game is still paused.
        assertTrue(flag("bPaused"));
        touchSprite(MotionEvent.ACTION_UP, "mResumeBtn");
        assertFalse(flag("bPaused"));
        assertVisible(false, "mGamePausedSprite", "mGreySprite", "mResumeBtn");
        idle(1);
        // One running second takes the clock from 90.0 to 89.0, so it carried on from where the
        // pause stopped it.
        assertEquals("Time Left\n89.0", text("timeLeftText"));
    }

    @Test
    public void retryRestartsTheModeFromPauseAndGameOver() {
        tap("mPlayBtn2");
        setBoard(new int[] {0, 0, 4}, new int[] {0, 1, 6});
        // 4+6 scores 2 before the retry, so the score going back to 0 can be seen.
        drag(new int[] {0, 0}, new int[] {0, 1});
        idle(10);
        tap("mPauseBtn");
        tap("mRetryBtn");
        assertEquals(0, number("score"));
        assertEquals("Time Left\n360.0", text("timeLeftText"));
        assertFalse(flag("bPaused"));
        assertEquals(2, number("mCurMode"));
        // 361 s passes the 360-second limit of mode 2, and game over offers retry too.
        idle(361);
        tap("mRetryBtn");
        assertFalse(flag("bGameOver"));
        assertVisible(false, "mGameOverSprite", "reportText", "mRetryBtn");
        assertEquals("Time Left\n360.0", text("timeLeftText"));
    }

    @Test
    public void mainReturnsToTheMenuWithTheCurrentSettings() {
        tap("mPlayBtn");
        tap("mPauseBtn");
        // Music turned off on the pause screen carries back to the menu, where the off button
        // shows at y 540.
        tap("mMusicBtn");
        tap("mMainBtn");
        assertTrue(flag("bMain"));
        assertVisible(true, "mMainSprite", "mPlayBtn", "mMusicBtnOff", "mSoundBtn", "mHelpBtn");
        assertVisible(false, "mMusicBtn", "mPauseBtn", "mGreySprite", "mMainBtn");
        assertEquals(540, entity("mMusicBtnOff").getY(), 0);
    }

    @Test
    public void musicAndSoundButtonsSwitchThemOffAndOn() {
        tap("mMusicBtn");
        assertFalse(music().isPlaying());
        assertVisible(true, "mMusicBtnOff");
        tap("mMusicBtnOff");
        assertTrue(music().isPlaying());
        assertVisible(true, "mMusicBtn");
        tap("mSoundBtn");
        assertFalse(flag("bSound"));
        // Takes the tap-sound count before the help taps. With sound off they add nothing; turning
        // sound on plays one tap.
        int taps = count("AndEngine", "Sound played: mfx/aTap.ogg");
        tap("mHelpBtn");
        tap("mHelpqBtn");
        assertEquals(taps, count("AndEngine", "Sound played: mfx/aTap.ogg"));
        tap("mSoundBtnOff");
        assertTrue(flag("bSound"));
        assertEquals(taps + 1, count("AndEngine", "Sound played: mfx/aTap.ogg"));
    }

    @Test
    public void helpOpensOverTheScreenAndCloseRestoresIt() {
        tap("mHelpBtn");
        assertVisible(true, "mHelpSprite", "mHelpqBtn");
        assertVisible(false, "mPlayBtn", "mHelpBtn", "mMusicBtn");
        tap("mHelpqBtn");
        assertVisible(false, "mHelpSprite", "mHelpqBtn");
        assertVisible(true, MENU);
    }

    @Test
    public void moreAndRateOpenTheStore() {
        tap("mMoreBtn");
        // More opens the publisher search and Rate opens the app's own listing, both as market:
        // URIs.
        assertEquals("market://search?q=pub:Privalio", shadowOf(activity).getNextStartedActivity().getDataString());
        tap("mRateBtn");
        assertEquals("market://details?id=com.privalio.connect10", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingTheAppPausesTheGameAndReturningRestartsOnlyMusic() {
        tap("mPlayBtn");
        // Leaving the activity pauses the game and the music. Coming back restarts the music, but
        // the game stays paused until Resume is tapped.
        controller.pause();
        assertTrue(flag("bPaused"));
        assertVisible(true, "mGamePausedSprite", "mResumeBtn");
        assertFalse(music().isPlaying());
        controller.resume();
        assertTrue(music().isPlaying());
        assertTrue(flag("bPaused"));
        tap("mResumeBtn");
        // Losing window focus pauses the game and music the same way, and getting it back restarts
        // only the music.
        activity.onWindowFocusChanged(false);
        assertTrue(flag("bPaused"));
        assertVisible(true, "mGamePausedSprite");
        assertFalse(music().isPlaying());
        activity.onWindowFocusChanged(true);
        assertTrue(music().isPlaying());
        assertTrue(flag("bPaused"));
    }

    private AlertDialog backDialog() {
        // Back shows an exit question and pauses the game and the music while it is open.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backNoContinuesPlay() {
        tap("mPlayBtn");
        AlertDialog dialog = backDialog();
        assertTrue(flag("bPaused"));
        assertFalse(music().isPlaying());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(flag("bPaused"));
        assertTrue(music().isPlaying());
    }

    @Test
    public void backYesClosesTheInterstitialAndFinishes() {
        tap("mPlayBtn");
        // After game over an interstitial is showing. Yes lets the ad service close it, an
        // interstitial cache is logged, and the activity finishes.
        idle(91);
        click(backDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("AndEngine", "cb didCacheInterstitial"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsFollowTheActivity() {
        AdView adView = (AdView) frame.getChildAt(1);
        // The banner is anchored at the bottom centre, so its bottom edge equals the frame's
        // height.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals(frame.getHeight(), adView.getBottom());
        assertEquals("YOUR_ADMOB_AD_UNIT_ID", adView.getAdUnitId());
        // The banner logs the unit id and the test devices the game put in its request.
        assertTrue(logged("AdView", "loadAd YOUR_ADMOB_AD_UNIT_ID test devices [emulator, INSERT_YOUR_HASHED_DEVICE_ID_HERE]"));
        assertTrue(logged("Chartboost", "onStart"));
        // The game's delegate refuses the interstitial asked for at launch and logs this line.
        assertTrue(logged("AndEngine", "cb about to display interstitial BUT GAME IS PLAYING, ADS CANCELLED!!!"));
        // The ads follow the lifecycle: pause and stop reach the banner's pause and the ad
        // service's onStop, start and resume reach the banner's resume, and destroy reaches both.
        controller.pause().stop();
        assertTrue(logged("AdView", "pause") && logged("Chartboost", "onStop"));
        controller.start().resume();
        assertTrue(logged("AdView", "resume"));
        controller.pause().stop().destroy();
        assertTrue(logged("AdView", "destroy") && logged("Chartboost", "onDestroy"));
    }
}
