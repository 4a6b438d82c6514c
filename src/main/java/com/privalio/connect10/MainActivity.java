/*
 * Runs a timed puzzle on AndEngine in which the player drags across orthogonally adjacent digits
 * on an 8-by-7 board, and releasing a chain that sums to exactly 10 scores points and lowers each
 * linked digit by one. onCreateResources loads assets and resets the flags, then onCreateScene
 * builds every sprite once and starts a 0.1 s timer. Screens change only through sprite visibility
 * and the flags bMain, bPaused and bGameOver, which gate both the timer and board input. The touch
 * methods share curI, curJ, curSum and boolIndex as the chain in progress, while best scores and a
 * review-prompt counter persist in SharedPreferences.
 */
package com.privalio.connect10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

/**
 * Single activity that holds all game state in fields. It gets board touches as the scene's touch
 * listener, while each button handles its own touches and forwards them to onBtnClicked.
 */
public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener {
	
	// 888 selects Google Play links, anything else Samsung Apps links
	private static int theStore = 888;

    // ===========================================================
    // Constants
    // ===========================================================

    // game
	private static int CAMERA_WIDTH = 480;
	/**
	 * The camera is a fixed 480-by-800 scene space. FillResolutionPolicy stretches it over the
	 * whole display, so every sprite position in this class is given in these units whatever the
	 * device.
	 */
	private static int CAMERA_HEIGHT = 800;
   
	// ads stuff
	private static final String cbAppId = "YOUR_CHARTBOOST_APP_ID"; 
	private static final String cbAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	 
	/**
	 * The banner is created in onSetContentView, so the lifecycle methods test it for null before
	 * they pause, resume or destroy it.
	 */
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	
    // ===========================================================
    // Fields
    // ===========================================================

	// game
	private static int created = 0;  //  12345 means created
    /**
     * While any of these is true the timer stops and board touches are ignored. bPaused can also
     * become true on the main and game-over screens (from onPause or focus loss), so code that
     * picks a screen tests bMain first and takes bPaused only without bGameOver.
     */
    private boolean bMain, bPaused, bGameOver;
    /**
     * User switches for music and sound effects. Sound-effect calls test bSound first, and the
     * lifecycle handlers restart music only while bMusic is true.
     */
    private boolean bMusic, bSound;
	
	// common
	private Camera mCamera;
	/**
	 * The only scene. The menu, pause, game-over and help screens are overlays drawn inside it,
	 * not separate scenes.
	 */
	private Scene mScene;
	
	/**
	 * timeLeft counts down in seconds, 0.1 per timer tick. timeLeftCurMode keeps the starting
	 * length of the current mode so doRetry can restart a round of the same length.
	 */
	private double timeLeft, timeLeftCurMode;
    /**
     * Two-line HUD label that onTimer rewrites on each tick during play.
     */
    private Text timeLeftText;
	
    /**
     * score belongs to the current round. bestScore, bestScore2 and bestScore3 are the records for
     * modes 1, 2 and 3 (90, 360 and 900 s); they are loaded in onCreateScene and saved whenever
     * beaten.
     */
    private int score, bestScore, bestScore2, bestScore3;
    /**
     * bestScoreText always shows the record of the mode being played, not one overall best.
     */
    private Text bestScoreText, scoreText;
    
    /**
     * Game-over summary that onTimer fills from mCurMode. It is hidden when a round starts or the
     * menu returns.
     */
    private Text reportText;
    
    // link detect setup
    private int curI, curJ, curSum;		// cur parameters
    
    /**
     * 0 before any round, then 1, 2 or 3 for the chosen length. It picks which record touchesEnded
     * updates and onTimer reports; any value other than 1 or 2 is handled as mode 3.
     */
    private int mCurMode;
    
    /** chart boost part */
    private Chartboost cb;
    
	// Texture
	private ITiledTextureRegion mDotTiledTextureRegion;

	private ITextureRegion mBackgroundTextureRegion, mMainTextureRegion;
	private ITextureRegion mPlayBtnTextureRegion, mMoreBtnTextureRegion, mRateBtnTextureRegion, mMusicBtnTextureRegion, mSoundBtnTextureRegion;
	private ITextureRegion mPlayBtnTextureRegion2, mPlayBtnTextureRegion3, mMusicBtnOffTextureRegion, mSoundBtnOffTextureRegion;
	private ITextureRegion mMainBtnTextureRegion, mHelpBtnTextureRegion, mPauseBtnTextureRegion, mResumeBtnTextureRegion, mRetryBtnTextureRegion;
	private ITextureRegion mHelpqBtnTextureRegion, mGreyTextureRegion, mHelpTextureRegion, mGamePausedTextureRegion, mGameOverTextureRegion;
	
	/**
	 * Joint images for the link to the right (R) or below (D) of a cell. The dark form is always
	 * drawn as the grid, and the light form appears only while that joint is part of the chain.
	 */
	private ITextureRegion linkLightViewRTextureRegion, linkLightViewDTextureRegion;
	private ITextureRegion linkDarkViewRTextureRegion, linkDarkViewDTextureRegion;
	/**
	 * Normal cell frame, swapped for the white frame while the cell is in the chain.
	 */
	private ITextureRegion mFrameTextureRegion, mFrameWhiteTextureRegion;
	/**
	 * Score badges that float up from each linked cell: plus1 for a 2-cell chain, plus2 for 3
	 * cells, plus3 for 4 or more.
	 */
	private ITextureRegion plus1TextureRegion, plus2TextureRegion, plus3TextureRegion;

	// Font
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	/**
	 * mFont draws the HUD labels at 25, and mFont2 draws the larger game-over report at 32.
	 */
	private Font mFont2;
	private BitmapTextureAtlas mFontTexture2;
	
	// Sound
	private Sound mTapSound, mLoseSound, mReadyGoSound, mPopSound, mGoodSound;

	// Music
	private Music mMusic;
	
    // ===========================================================
	// Game Constants
    // ===========================================================

    private final int startX = 2;
    /**
     * Board origin. Cell (i, j) sits at x = startX + j*blockSize and y = startY + i*blockSize, so
     * 7 columns of 68 span x 2 to 478 and 8 rows span y 130 to 674.
     */
    private final int startY = 130;
    private final int blockSize = 68;
    /**
     * Link and badge images are drawn 13 units up and left of their cell, (94 - 68) / 2, which
     * centres a 94-unit image on a 68-unit cell.
     */
    private final int plus123Size = 94;
    
    /**
     * Frames use the same pitch as cells, so they tile the board with no gaps.
     */
    private final int frameSize = blockSize; 
    private final int linkSize = plus123Size;
    private final int row = 8;
    private final int col = 7;
    /**
     * row_1 and col_1 size the link arrays: each of the 8 rows has 6 horizontal joints, and each
     * of the 7 columns has 7 vertical joints. They also bound the inner cells that
     * checkPossibleReset scans.
     */
    private final int row_1 = row-1;
    private final int col_1 = col-1;
    
    /**
     * Cell digits, 1 to 9 when dealt and 0 after a 1 has been used in a chain. The same value is
     * the tile index drawn for the cell.
     */
    private int [][] numberValue = new int[row][col];
    /**
     * 1 marks a cell in the current chain and 0 any other cell; cleanConnections sets every entry
     * back to 0.
     */
    private int [][] boolIndex = new int[row][col];
    /**
     * One sprite per cell, index-aligned with numberValue.
     */
    private TiledSprite[][] dotTiledSprite = new TiledSprite[row][col];
    private Sprite[][] frameSprite = new Sprite[row][col];
    private Sprite[][] frameWhiteSprite = new Sprite[row][col];

    /**
     * An R array entry [i][j] joins cell (i, j) to (i, j+1) and exists only for j < col_1. A D
     * array entry [i][j] joins (i, j) to (i+1, j) and exists only for i < row_1; the remaining
     * slots stay null.
     */
    private Sprite[][] linkLightViewRSprite = new Sprite[row][col];
    private Sprite[][] linkLightViewDSprite = new Sprite[row][col];
    private Sprite[][] linkDarkViewRSprite = new Sprite[row][col];
    private Sprite[][] linkDarkViewDSprite = new Sprite[row][col];

    /**
     * Badge sprites, one per cell, reused for every pop. Each is moved down and hidden again when
     * its rise finishes.
     */
    private Sprite[][] plus1Sprite = new Sprite[row][col];
    private Sprite[][] plus2Sprite = new Sprite[row][col];
    private Sprite[][] plus3Sprite = new Sprite[row][col];
	
	private Sprite mBackgroundSprite = null, mMainSprite = null, mGreySprite = null, mHelpSprite = null, mGamePausedSprite = null, mGameOverSprite = null;

    /**
     * Button tags that onBtnClicked reads back in its switch; the only requirement is that they
     * are distinct constants.
     */
    private final int BTN_PLAY = 1000, BTN_PLAY2 = 10002, BTN_PLAY3 = 10003, BTN_MUSIC = 1001, BTN_SOUND = 1002;
    private final int BTN_MUSIC_OFF = 1003, BTN_SOUND_OFF = 1004, BTN_MAIN = 1005;
    private final int BTN_PAUSE = 1007, BTN_RESUME = 1008, BTN_RETRY = 1009, BTN_MORE = 1010, BTN_RATE = 1011, BTN_HELP = 1012, BTN_HELPQ = 1013;

    private Sprite mPlayBtn = null, mPlayBtn2 = null, mPlayBtn3 = null, mMoreBtn = null, mRateBtn = null, mMusicBtn = null, mMusicBtnOff = null, mSoundBtn = null, mSoundBtnOff = null, mMainBtn = null, mHelpBtn = null, mHelpqBtn = null;
    private Sprite mPauseBtn = null, mResumeBtn = null, mRetryBtn = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // when engine options are created at startup
    @Override
    public EngineOptions onCreateEngineOptions() {
        // Camera with the fixed 480-by-800 scene size described above.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // Full screen, locked to portrait, and stretched to fill the display whatever its aspect
        // ratio.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
        engineOptions.getRenderOptions().setDithering(true);
        // Enables the engine's sound and music managers, which loadSounds uses to create the
        // effects and the music.
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);

        return engineOptions;
    }

	// when main scene is created after engine options
    @Override
    protected Scene onCreateScene()
    {
        // Built once at startup. Entities draw in the order they are attached, so the board layers
        // go first, then the menu and panel images, then the buttons, and the help image with its
        // close button last, on top.
        mScene = new Scene();
        
        mBackgroundSprite = new Sprite(0, 0, mBackgroundTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mBackgroundSprite);
        
        // These long sample strings set each Text's capacity, since an AndEngine Text made this
        // way holds at most as many characters as it started with; this leaves room for large
        // scores and times.
        bestScoreText = new Text(8, 8, this.mFont, "Best Score\n10000000", this.getVertexBufferObjectManager());
        scoreText = new Text(170, 8, this.mFont, "Score\n10000000", this.getVertexBufferObjectManager());
        timeLeftText = new Text(270, 8, this.mFont, "Time Left\n9000.00", this.getVertexBufferObjectManager());

        mScene.attachChild(scoreText);
        mScene.attachChild(bestScoreText);
        mScene.attachChild(timeLeftText);

        // 13 centres the 94-unit joint images on their cells; for example, cell (0, 0) gets its
        // joints at (-11, 117).
        int tmpDelta = 13;
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col_1; j++) 
			{
				// Dark joints stay visible as the grid. The light joints attached after them draw
				// on top when lit.
				linkDarkViewRSprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,linkDarkViewRTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(linkDarkViewRSprite[i][j]);
				linkDarkViewRSprite[i][j].setVisible(true);
			}
		}
        // Vertical joints stop at row_1, because the last row has no cell below it.
        for (int i=0; i<row_1; i++)
		{
			for (int j=0; j<col; j++) 
			{
				linkDarkViewDSprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,linkDarkViewDTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(linkDarkViewDSprite[i][j]);
				linkDarkViewDSprite[i][j].setVisible(true);
			}
		}
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col_1; j++) 
			{
				// Light joints start hidden and are lit by touchesMoved as the chain grows.
				linkLightViewRSprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,linkLightViewRTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(linkLightViewRSprite[i][j]);
				linkLightViewRSprite[i][j].setVisible(false);
			}
		}
        for (int i=0; i<row_1; i++)
		{
			for (int j=0; j<col; j++) 
			{
				linkLightViewDSprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,linkLightViewDTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(linkLightViewDSprite[i][j]);
				linkLightViewDSprite[i][j].setVisible(false);
			}
		}
        
        // Frames sit exactly on their cells, above all joint images.
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				frameSprite[i][j] = new Sprite(startX+j*frameSize, startY+i*frameSize,mFrameTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(frameSprite[i][j]);
				frameSprite[i][j].setVisible(true);
			}
		}
        // White frames share the same positions and are shown in place of the normal frame for
        // chain cells.
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				frameWhiteSprite[i][j] = new Sprite(startX+j*frameSize, startY+i*frameSize,mFrameWhiteTextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(frameWhiteSprite[i][j]);
				frameWhiteSprite[i][j].setVisible(false);
			}
		}
        
        // Digits sit exactly on the cell, with no offset.
        tmpDelta = 0;
        Random rg = new Random();
		for (int i=0; i<row; i++) 
		{
			for (int j=0; j<col; j++) 
			{
				// nextInt(9) + 1 gives 1 to 9. A 0 appears only later, when a linked 1 is lowered.
				numberValue[i][j] = rg.nextInt(9)+1;
				dotTiledSprite[i][j] = new TiledSprite(startX+j*blockSize+tmpDelta, startY+i*blockSize+tmpDelta, this.mDotTiledTextureRegion, this.getVertexBufferObjectManager());
				dotTiledSprite[i][j].setCurrentTileIndex(numberValue[i][j]);
				mScene.attachChild(dotTiledSprite[i][j]);
				// Digits stay hidden until doGamePlay shows them, and doGamePlay deals a fresh
				// board before that.
				dotTiledSprite[i][j].setVisible(false);
			}
		}  
  
        // Badges reuse the 13-unit offset so they are centred on their cell like the joints.
        tmpDelta = 13;        
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				plus1Sprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,plus1TextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(plus1Sprite[i][j]);
				plus1Sprite[i][j].setVisible(false);
			}
		}
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				plus2Sprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,plus2TextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(plus2Sprite[i][j]);
				plus2Sprite[i][j].setVisible(false);
			}
		}
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				plus3Sprite[i][j] = new Sprite(startX+j*blockSize-tmpDelta, startY+i*blockSize-tmpDelta,plus3TextureRegion,this.getVertexBufferObjectManager());
				mScene.attachChild(plus3Sprite[i][j]);
				plus3Sprite[i][j].setVisible(false);
			}
		}
        
        // Makes sure the first deal contains a combination summing to 10. doGamePlay deals again
        // before play, so this deal only sets the hidden starting state.
        checkPossibleReset();
        
        // The main-menu image covers the whole board at start; doGamePlay hides it.
        mMainSprite = new Sprite(0, 0, mMainTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mMainSprite);
        // Full-screen dimming layer shown behind the pause and game-over panels.
        mGreySprite = new Sprite(0, 0, mGreyTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mGreySprite);
        mGamePausedSprite = new Sprite(100, 194, mGamePausedTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mGamePausedSprite);
        mGameOverSprite = new Sprite(80, 110, mGameOverTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mGameOverSprite);
        
        mGreySprite.setVisible(false);
        mGamePausedSprite.setVisible(false);
        mGameOverSprite.setVisible(false);
        
        score = 0;
        int tmpBestScore;
        // A default of -1 tells a first run apart from a stored record of 0. On a first run 0 is
        // written, so the key exists afterwards.
        SharedPreferences prefs0 = getPreferences(Context.MODE_PRIVATE);
    	tmpBestScore = prefs0.getInt("bestScore", -1);
    	if (tmpBestScore == -1) {
    		bestScore = 0; 
    		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
    	    editor.putInt("bestScore", 0);
    	    editor.commit();
    	    Debug.d("bestScore saved first time ("+bestScore+")");
    	}
    	else {
    		bestScore = tmpBestScore;
    		Debug.d("bestScore read first time ("+bestScore+")");
    	}
    	// Same first-run handling for the 360 s record here, and for the 900 s record below.
    	tmpBestScore = prefs0.getInt("bestScore2", -1);
    	if (tmpBestScore == -1) {
    		bestScore2 = 0; 
    		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
    	    editor.putInt("bestScore2", 0);
    	    editor.commit();
    	    Debug.d("bestScore2 saved first time ("+bestScore2+")");
    	}
    	else {
    		bestScore2 = tmpBestScore;
    		Debug.d("bestScore2 read first time ("+bestScore2+")");
    	}
    	tmpBestScore = prefs0.getInt("bestScore3", -1);
    	if (tmpBestScore == -1) {
    		bestScore3 = 0; 
    		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
    	    editor.putInt("bestScore3", 0);
    	    editor.commit();
    	    Debug.d("bestScore3 saved first time ("+bestScore3+")");
    	}
    	else {
    		bestScore3 = tmpBestScore;
    		Debug.d("bestScore3 read first time ("+bestScore3+")");
    	}
        
        // Hidden buttons stay registered as touch areas, so the isVisible test makes them ignore
        // touches. A visible button returns true for every action, which keeps the touch from
        // reaching the board listener, but it acts only on ACTION_DOWN.
        mPlayBtn = new Sprite(107, 260, this.mPlayBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		// The tag is how onBtnClicked tells the buttons apart.
		mPlayBtn.setTag(BTN_PLAY);  
		
        // The second and third play buttons start the 360 s and 900 s modes, stacked 80 units
        // apart below the first.
        mPlayBtn2 = new Sprite(107, 340, this.mPlayBtnTextureRegion2, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mPlayBtn2.setTag(BTN_PLAY2);	
		
        mPlayBtn3 = new Sprite(107, 420, this.mPlayBtnTextureRegion3, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mPlayBtn3.setTag(BTN_PLAY3);	

		// More and rate buttons continue the same menu column, at y 500 and 580.
		mMoreBtn = new Sprite(107, 500, this.mMoreBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mMoreBtn.setTag(BTN_MORE);

		mRateBtn = new Sprite(107, 580, this.mRateBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mRateBtn.setTag(BTN_RATE);
		
		// The music on/off pair share position (400, 540). The screens that show them keep only
		// the image that matches bMusic visible.
		mMusicBtn = new Sprite(400, 540, this.mMusicBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mMusicBtn.setTag(BTN_MUSIC);
		
		mMusicBtnOff = new Sprite(400, 540, this.mMusicBtnOffTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mMusicBtnOff.setTag(BTN_MUSIC_OFF); 
		
		// The sound on/off pair share position (400, 620) and follow bSound in the same way.
		mSoundBtn = new Sprite(400, 620, this.mSoundBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mSoundBtn.setTag(BTN_SOUND );
		
		mSoundBtnOff = new Sprite(400, 620, this.mSoundBtnOffTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mSoundBtnOff.setTag(BTN_SOUND_OFF); 
		
		// Panel row at y 365: main at x 80, resume at 204 and retry at 328, shown on the pause and
		// game-over screens.
		mMainBtn = new Sprite(80, 365, this.mMainBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mMainBtn.setTag(BTN_MAIN); 
		
		// Help starts in the menu column at (400, 460). doGamePlay moves it and the audio pairs
		// into the panel row, and doBackToMain moves them back.
		mHelpBtn = new Sprite(400, 460, this.mHelpBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mHelpBtn.setTag(BTN_HELP);
		
		// Close button for the help image, in the top-left corner.
		mHelpqBtn = new Sprite(8, 8, this.mHelpqBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mHelpqBtn.setTag(BTN_HELPQ);
		
		// Pause button in the top-right corner, visible only during play.
		mPauseBtn = new Sprite(400, 8, this.mPauseBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mPauseBtn.setTag(BTN_PAUSE);
		
		// Unlike the other buttons, resume acts on ACTION_UP, so the round restarts when the
		// finger lifts rather than when it presses.
		mResumeBtn = new Sprite(204, 365, this.mResumeBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_UP)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mResumeBtn.setTag(BTN_RESUME); 

		mRetryBtn = new Sprite(328, 365, this.mRetryBtnTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(!this.isVisible()) return false;
				if(pSceneTouchEvent.getAction() == (TouchEvent.ACTION_DOWN)) {
					onBtnClicked(this);
	        	}
				return true;
			};
		};
		mRetryBtn.setTag(BTN_RETRY); 

		// Every button is registered once and stays registered; visibility alone decides whether
		// it responds.
		mScene.registerTouchArea(mPlayBtn);
		mScene.registerTouchArea(mPlayBtn2);
		mScene.registerTouchArea(mPlayBtn3);
		mScene.registerTouchArea(mMoreBtn);
		mScene.registerTouchArea(mRateBtn);

		mScene.registerTouchArea(mMusicBtn);
		mScene.registerTouchArea(mMusicBtnOff);
		mScene.registerTouchArea(mSoundBtn);
		mScene.registerTouchArea(mSoundBtnOff);
		mScene.registerTouchArea(mMainBtn);
		mScene.registerTouchArea(mHelpBtn);
		mScene.registerTouchArea(mHelpqBtn);
		mScene.registerTouchArea(mPauseBtn);
		mScene.registerTouchArea(mResumeBtn);
		mScene.registerTouchArea(mRetryBtn);
		// Binds each touch to the area that received its ACTION_DOWN, so the later move and up
		// events of that touch go to the same area.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Three-line game-over report, hidden until onTimer fills it in.
		reportText = new Text(120, 200, mFont2, "9000 Seconds\nScore: 10000000\nBest Score: 10000000", this.getVertexBufferObjectManager());
		mScene.attachChild(reportText);
		reportText.setVisible(false);

		mScene.attachChild(mPlayBtn);
		mScene.attachChild(mPlayBtn2);
		mScene.attachChild(mPlayBtn3);
		mScene.attachChild(mMoreBtn);
		mScene.attachChild(mRateBtn);
		
		mScene.attachChild(mMusicBtn);
		mScene.attachChild(mMusicBtnOff);
		mScene.attachChild(mSoundBtn);
		mScene.attachChild(mSoundBtnOff);
		mScene.attachChild(mMainBtn);
		mScene.attachChild(mHelpBtn);
		mScene.attachChild(mPauseBtn);
		mScene.attachChild(mResumeBtn);
		mScene.attachChild(mRetryBtn);

        // The help image and its close button are attached last so they draw over every button.
        // The other buttons are hidden while help shows, because their touch areas would still
        // respond underneath.
        mHelpSprite = new Sprite(0, 0, mHelpTextureRegion, this.getVertexBufferObjectManager());
        mScene.attachChild(mHelpSprite);
        mScene.attachChild(mHelpqBtn);
		
		// Initial main-menu state: audio is on, so only the "on" image of each pair shows, and no
		// play or panel controls are visible.
		mMusicBtnOff.setVisible(false);
		mSoundBtnOff.setVisible(false);
		mMainBtn.setVisible(false);
		mPauseBtn.setVisible(false); 
		mResumeBtn.setVisible(false);
		mRetryBtn.setVisible(false);
		
		mHelpSprite.setVisible(false);
		mHelpqBtn.setVisible(false);

		// Board touches reach onSceneTouchEvent only when no visible button took them first.
		mScene.setOnSceneTouchListener(this);
    	
    	Debug.d("12345 everything created");
    	// Marks the scene as ready. The lifecycle handlers do nothing to the game until this is
    	// set.
    	created = 12345;
    	
    	// Repeating 0.1 s engine timer that drives the countdown. It keeps running on every
    	// screen, and onTimer returns early when no round is being played.
    	mScene.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
    		@Override
    		public void onTimePassed(final TimerHandler pTimerHandler) {
    			onTimer();
    		}
    	}));
        
        return mScene;
    }

	/**
	 * Called every 0.1 s. During play it lowers timeLeft and refreshes the label. Once the time
	 * drops under 0.1 it clamps it to 0, sets bGameOver, updates the review-prompt counter, may
	 * show an interstitial, and builds the game-over panel.
	 */
	private void onTimer()
	{
		created = 12345;
		if (bMain == true || bPaused == true || bGameOver == true) return;
		boolean bReviewViewShowed = false;
		
		// Repeated subtraction of 0.1 in binary floating point drifts slightly, so a 90 s round
		// takes about 900 ticks, possibly one more or one fewer.
		timeLeft -= 0.1;
    	// The game ends on the tick that leaves less than 0.1, for example when a value near 0.1
    	// drops to about 0.
    	if (timeLeft >= 0.1) {
    		timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));
    	}
    	else {
    		timeLeft = 0;
    		timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));
    		
    		bGameOver = true;
    		
    		// "rated" counts game overs until the review prompt. A missing key means the first
    		// game over and stores 5. A positive value is lowered and stored, reaching 0 shows the
    		// prompt without storing anything, and a negative value means the prompt is never
    		// shown.
    		int tmpRated = getPreferences(Context.MODE_PRIVATE).getInt("rated", -1);
        	if (tmpRated == -1) {
        		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        		editor.putInt("rated", 5);
        		editor.commit();
        		Debug.d("rated saved first time ("+5+")");
        	}
        	else {
        		// Trace from 5: the next game overs store 4, 3, 2 and 1, and the one after that
        		// reaches 0 and prompts. If the dialog is closed without a button, the stored 1
        		// stays, so the following game over asks again.
        		if (tmpRated >= 0) {
            		Debug.d("rated read ("+tmpRated+")");
        			tmpRated--;
        			if (tmpRated <= 0) {
        				bReviewViewShowed = true;
        				// onTimer runs on the engine's update thread, so the dialog is built on
        				// the UI thread.
        				runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
    				    	    alert.setTitle("Review App");
    				    	    alert.setMessage("Would you like to rate this game and leave us a review?\n\nIt will only take a couple of minutes and will help make this game better for everyone.");
    				    	    alert.setPositiveButton("Rate It!", new DialogInterface.OnClickListener() {
    				    	      public void onClick(DialogInterface dialog, int id) {
    	                	    		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
   	                				    // -10 fails the tmpRated >= 0 test on every later game
   	                				    // over, so the prompt never returns.
   	                				    editor.putInt("rated", -10);
   	                				    editor.commit();
   	                				    Debug.d("rated set (-10)");

   	                				    // Opens this game's store page, in the store that theStore
   	                				    // selects.
   	                				    Intent intent2 = new Intent(Intent.ACTION_VIEW);
   	                					if (theStore == 888 ) intent2.setData(Uri.parse("market://details?id=com.privalio.connect10"));
   	                					else intent2.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.connect10"));
   	                					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
   	                					// The stopped-packages flag exists only from API 12, hence
   	                					// the version check.
   	                					if (Build.VERSION.SDK_INT >= 12) {
   	                						intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
   	                					}
   	                					startActivity(intent2);
    				    	    	  }
    				    	    });
    				    	    alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
    				    	      public void onClick(DialogInterface dialog, int id) {
    	                	    		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
   	                				    // 8 restarts the countdown: the next seven game overs
   	                				    // store 7 down to 1, and the eighth prompts again.
   	                				    editor.putInt("rated", 8);
   	                				    editor.commit();
   	                				    Debug.d("rated set (8)");
    				    	    	  }
    				    	    });
    				    	    alert.show();
    						}
        	    		});
        	    	}
        			else {
        				SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
    				    editor.putInt("rated", tmpRated);
    				    editor.commit();
    				    Debug.d("rated set ("+tmpRated+")");
        			}
        		}
        	}
        	
    		// An interstitial is requested only when the review dialog was not opened on this game
    		// over, so the two never appear together.
    		if (bReviewViewShowed == false) {
				cb.showInterstitial();
			}
    		
	    	if (bSound == true) {
	    		mLoseSound.play();
	    	}

	    	// The report lists the mode length and that mode's record; any mCurMode other than 1
	    	// or 2 falls to the 900 s text.
	    	if (mCurMode == 1) reportText.setText("90 Seconds\nScore: "+Integer.toString(score)+"\nBest Score: "+Integer.toString(bestScore));
			else if (mCurMode == 2) reportText.setText("360 Seconds\nScore: "+Integer.toString(score)+"\nBest Score: "+Integer.toString(bestScore2));
			else reportText.setText("900 Seconds\nScore: "+Integer.toString(score)+"\nBest Score: "+Integer.toString(bestScore3));
            reportText.setVisible(true);
    		
			// Game-over panel with main, help and retry but no resume. The audio pairs show
			// whichever image matches the current setting.
			mMainBtn.setVisible(true);
			mHelpBtn.setVisible(true);
			mPauseBtn.setVisible(false); 
			mRetryBtn.setVisible(true);
			mGameOverSprite.setVisible(true);
			mGreySprite.setVisible(true);
			
			if (bSound == true) {
				mSoundBtn.setVisible(true);
				mSoundBtnOff.setVisible(false);
			}
			else {
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(true);
			}

			if (bMusic == true) {
				mMusicBtn.setVisible(true);
				mMusicBtnOff.setVisible(false);
			}
			else {
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(true);
			}
    	}
	}
	
	/**
	 * Maps a board touch to a cell and routes it: up ends the chain, down begins one, and move
	 * extends or trims it. It always returns false and ignores touches unless a round is being
	 * played.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(bMain == true || bPaused == true || bGameOver == true) return false;
		
		if(pSceneTouchEvent.isActionUp()) {
			touchesEnded();
		} else {
			// -1 means no cell is under the finger. A touch off the board still ends the chain on
			// release but otherwise does nothing.
			int iiTaped = -1;
			int jjTaped = -1;
			if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
				for (int i=0; i<row; i++) {
					for (int j=0; j<col; j++) {
						// Hit test by sprite bounds. The break leaves only the column loop, so a
						// hit found in a later row would replace an earlier one.
						if (dotTiledSprite[i][j].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) == true) {
							iiTaped = i;
							jjTaped = j;
							break;
						}
					}
				}
			}
			if (iiTaped >= 0 && jjTaped >= 0) {
				if(pSceneTouchEvent.isActionDown()) {
					touchesBegan(iiTaped, jjTaped);	
				} else if (pSceneTouchEvent.isActionMove()) {
					touchesMoved(iiTaped, jjTaped);
				}
			}
		}
		return false;
	}

	/**
	 * Starts a new chain at the pressed cell. It clears any earlier highlight, makes the cell the
	 * chain's end with its digit as the sum, and marks it white and in boolIndex.
	 */
	private void touchesBegan(int iiTaped, int jjTaped)
	{
		Debug.d("Touches Began ("+iiTaped+","+jjTaped+")");
		
		if(bMain == true || bPaused == true || bGameOver == true) return;

		// Clearing first drops a chain left highlighted by a release whose sum was not 10.
		cleanConnections (); 
		
		curI = iiTaped;
		curJ = jjTaped;

		if (curI >= 0 && curJ >= 0) {
			if (bSound == true) {
				mPopSound.play();
			}
			curSum = numberValue[curI][curJ];
			Debug.d("Sum : "+curSum);
			frameSprite[curI][curJ].setVisible(false);
			frameWhiteSprite[curI][curJ].setVisible(true);
			boolIndex[curI][curJ] = 1;
		}
	}
	
	/**
	 * Handles the finger entering a cell. Only a cell one step up, down, left or right of the
	 * chain's end counts. Entering the previous chain cell backs up one step, entering a new cell
	 * adds it if the sum stays at most 10, and with no chain it starts one.
	 */
	private void touchesMoved(int iiTaped, int jjTaped) {
		Debug.d("Touches Moved ("+iiTaped+","+jjTaped+")");

		if(bMain == true || bPaused == true || bGameOver == true) return;
					
		int newI=-1, newJ=-1;
                	  
		// curSum is -1 after cleanConnections, so a drag that began off the board starts its chain
		// in the else branch below.
		if (curI >= 0 && curJ >= 0 && curSum >= 0) {
			// A Manhattan distance of 1 rejects diagonals and skipped cells. For example, from (2,
			// 3), entering (2, 4) counts, but entering (3, 4) or (2, 5) is ignored.
			if (Math.abs(iiTaped - curI) + Math.abs(jjTaped - curJ) == 1) {
				newI = iiTaped;
				newJ = jjTaped;
			}
			if (newI >= 0 && newJ >= 0) {
				
				// A chain cell is left only when the lit joint between it and the end exists. That
				// holds only for the previous cell, because the end has a single lit joint, to its
				// predecessor; any other chain cell is ignored, so a chain never crosses itself.
				if (boolIndex[newI][newJ] == 1) {
					// The joint between two cells is indexed by the upper cell for a vertical step
					// and by the left cell for a horizontal step, which is why each direction
					// reads a different index.
					if(newI > curI) {
						if(linkLightViewDSprite[curI][curJ].isVisible() == true) {
							linkLightViewDSprite[curI][curJ].setVisible(false);
							// The end cell leaves the chain: its digit is subtracted, its frame is
							// restored, and the cell just entered becomes the end.
							curSum -= numberValue[curI][curJ];
							frameSprite[curI][curJ].setVisible(true);
							frameWhiteSprite[curI][curJ].setVisible(false);
							boolIndex[curI][curJ] = 0;
							curI = newI;
							curJ = newJ;
						}
					} else if(newI < curI) {
						if(linkLightViewDSprite[newI][newJ].isVisible() == true) {
							linkLightViewDSprite[newI][newJ].setVisible(false);
							curSum -= numberValue[curI][curJ];
							frameSprite[curI][curJ].setVisible(true);
							frameWhiteSprite[curI][curJ].setVisible(false);
							boolIndex[curI][curJ] = 0;
							curI = newI;
							curJ = newJ;
						}
					} else if(newJ > curJ) {
						if(linkLightViewRSprite[curI][curJ].isVisible() == true) {
							linkLightViewRSprite[curI][curJ].setVisible(false);
							curSum -= numberValue[curI][curJ];
							frameSprite[curI][curJ].setVisible(true);
							frameWhiteSprite[curI][curJ].setVisible(false);
							boolIndex[curI][curJ] = 0;
							curI = newI;
							curJ = newJ;
						}
					} else if(newJ < curJ) {
						if(linkLightViewRSprite[newI][newJ].isVisible() == true)
						{
							linkLightViewRSprite[newI][newJ].setVisible(false);
							curSum -= numberValue[curI][curJ];
							frameSprite[curI][curJ].setVisible(true);
							frameWhiteSprite[curI][curJ].setVisible(false);
							boolIndex[curI][curJ] = 0;
							curI = newI;
							curJ = newJ;
						}
					}
					Debug.d("Sum : "+curSum);     	
				}
				else {
					// The chain extends only while the sum stays at or below 10; for example, a
					// sum of 7 accepts a 3 but not a 4. A refused cell leaves the end unchanged,
					// so later moves are still measured from the old end.
					if((curSum + numberValue[newI][newJ]) <= 10) {
						if (bSound == true) {
							mPopSound.play();
						}
						curSum += numberValue[newI][newJ];
						Debug.d("Sum : "+curSum);
						frameSprite[newI][newJ].setVisible(false);
						frameWhiteSprite[newI][newJ].setVisible(true);
						boolIndex[newI][newJ] = 1;		
						// Lights the joint between the old end and the new one, indexed by the
						// upper or left cell of the two.
						if(newI > curI) {
							linkLightViewDSprite[curI][curJ].setVisible(true);
						} else if(newI < curI) {
							linkLightViewDSprite[newI][newJ].setVisible(true);
						} else if(newJ > curJ) {
							linkLightViewRSprite[curI][curJ].setVisible(true);
						} else if(newJ < curJ) {
							linkLightViewRSprite[newI][newJ].setVisible(true);
						}
						curI = newI;
						curJ = newJ;
					}
				}
			}
		}
		else {
			// With no chain yet, the entered cell starts one exactly as touchesBegan does.
			cleanConnections (); 
			curI = iiTaped;
			curJ = jjTaped;
			if (curI >= 0 && curJ >= 0) {
				if (bSound == true) {
					mPopSound.play();
				}
				curSum = numberValue[curI][curJ];
				Debug.d("Sum : "+curSum);
				frameSprite[curI][curJ].setVisible(false);
				frameWhiteSprite[curI][curJ].setVisible(true);
				boolIndex[curI][curJ] = 1;
			}
		}
	}
	
	/**
	 * On release, a chain summing to exactly 10 is scored. The method counts its cells, floats a
	 * badge from each, lowers each digit, rechecks the board, clears the chain, and updates the
	 * score and record. Any other sum leaves the chain highlighted until the next press clears it.
	 */
	@SuppressLint("UseValueOf")
	private void touchesEnded()
	{
    	Debug.d("Touches Ended");
    	
    	if(bMain == true || bPaused == true || bGameOver == true) return;
    	
    	int count = 0;
		// Digits are at most 9, so a sum of 10 needs at least two cells, and count is always at
		// least 2 here.
		if (curSum == 10) {
			
			if (bSound == true) {
				mGoodSound.play();
			}
			
			// Counting comes first because both the badge choice and the points depend on the
			// chain length.
			for (int i=0; i<row; i++) 
			{
				for (int j=0; j<col; j++) 
				{
					if (boolIndex[i][j] == 1) count++;
				}
			}
			
			for (int i=0; i<row; i++) 
			{
				for (int j=0; j<col; j++) 
				{
					if (boolIndex[i][j] == 1) 
					{
						// Each pop starts from its cell, 13 px up, even while an earlier pop of
						// the same cell still rises.
						float popY = startY+i*blockSize-(plus123Size-blockSize)/2;
						if (count==2) {
							plus1Sprite[i][j].setVisible(true);
							// The badge rises by its own height in 0.5 s. When it finishes it is
							// pushed down by 94 and hidden, and the next pop sets its start
							// position again.
							MoveYModifier mod = new MoveYModifier(0.5f, popY, popY-plus1Sprite[i][j].getHeight()) {
								@Override
								protected void onModifierStarted(IEntity pItem) {
									super.onModifierStarted(pItem);
								}

								@Override
								protected void onModifierFinished(IEntity pItem) {
									super.onModifierFinished(pItem);
									pItem.setPosition(pItem.getX(), pItem.getY()+plus123Size); 
									pItem.setVisible(false);
								}
							};
							plus1Sprite[i][j].registerEntityModifier(mod);
						}
						else if (count==3) {
							plus2Sprite[i][j].setVisible(true);
							MoveYModifier mod = new MoveYModifier(0.5f, popY, popY-plus2Sprite[i][j].getHeight()) {
								@Override
								protected void onModifierStarted(IEntity pItem) {
									super.onModifierStarted(pItem);
								}

								@Override
								protected void onModifierFinished(IEntity pItem) {
									super.onModifierFinished(pItem);
									pItem.setPosition(pItem.getX(), pItem.getY()+plus123Size);
									pItem.setVisible(false);
								}
							};
							plus2Sprite[i][j].registerEntityModifier(mod);
						}
						if (count>=4) {
							plus3Sprite[i][j].setVisible(true);
							MoveYModifier mod = new MoveYModifier(0.5f, popY, popY-plus3Sprite[i][j].getHeight()) {
								@Override
								protected void onModifierStarted(IEntity pItem) {
									super.onModifierStarted(pItem);
								}

								@Override
								protected void onModifierFinished(IEntity pItem) {
									super.onModifierFinished(pItem);
									pItem.setPosition(pItem.getX(), pItem.getY()+plus123Size); 
									pItem.setVisible(false);
								}
							};
							plus3Sprite[i][j].registerEntityModifier(mod);
						}
					}
				}
			}
			
			Random rg = new Random();
			for (int i=0; i<row; i++)
			{
				for (int j=0; j<col; j++) 
				{
					// Each linked digit drops by one; for example, a 4 becomes 3. A 0 is redealt
					// as 1 to 9, so a linked 1 becomes 0 and stays on the board as tile 0 until it
					// is linked again.
					if (boolIndex[i][j] == 1) {
						if (numberValue[i][j]>0) numberValue[i][j]--;
						else numberValue[i][j] = rg.nextInt(9)+1;
						dotTiledSprite[i][j].setCurrentTileIndex(numberValue[i][j]);
						dotTiledSprite[i][j].setVisible(true);
					}
				}
			}
			
			// The board check reads only numberValue. cleanConnections then resets curSum to -1,
			// so the scored chain cannot be continued by a later move.
			checkPossibleReset();
			cleanConnections ();
			
			
			// Points: 2 cells give 2, 3 cells give 6, and n cells, for n of 4 or more, give 3n;
			// for example, 5 cells give 15.
			if (count==2) score += count;
			else if (count==3) score += 2*count;
			if (count>=4) score += 3*count;
    	
			
			// Only the played mode's record is compared and written, and the HUD switches to show
			// that record.
			if (mCurMode == 1) {
				if (score > bestScore) {
					bestScore = score;
					SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
				    editor.putInt("bestScore", bestScore);
				    editor.commit();
				    Debug.d("bestScore saved ("+bestScore+")");
				}
				Debug.d("Score = "+score+"; Best Score = "+bestScore);	    
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore));
			}
			else if (mCurMode == 2) {
				if (score > bestScore2) {
					bestScore2 = score;
					SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
				    editor.putInt("bestScore2", bestScore2);
				    editor.commit();
				    Debug.d("bestScore2 saved ("+bestScore2+")");
				}
				Debug.d("Score = "+score+"; Best Score2 = "+bestScore2);	    
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore2));
			}
			else {
				if (score > bestScore3) {
					bestScore3 = score;
					SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
				    editor.putInt("bestScore3", bestScore3);
				    editor.commit();
				    Debug.d("bestScore3 saved ("+bestScore3+")");
				}
				Debug.d("Score = "+score+"; Best Score3 = "+bestScore3);	    
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore3));
			}
		}
	}

	/**
	 * Resets all chain visuals and state. Every frame returns to normal, every light joint is
	 * hidden with its dark joint shown, boolIndex is zeroed, and curI, curJ and curSum are set to
	 * -1.
	 */
	private void cleanConnections ()
	{
		Debug.d("Clean Connections");    

		for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				frameSprite[i][j].setVisible(true);
				frameWhiteSprite[i][j].setVisible(false);
				boolIndex[i][j] = 0;
			}
		}
        
        for (int i=0; i<row; i++)
		{
			for (int j=0; j<col_1; j++) 
			{
				linkLightViewRSprite[i][j].setVisible(false);
				linkDarkViewRSprite[i][j].setVisible(true);
			}
		}
        for (int i=0; i<row_1; i++)
		{
			for (int j=0; j<col; j++) 
			{
				linkLightViewDSprite[i][j].setVisible(false);
				linkDarkViewDSprite[i][j].setVisible(true);
			}
		}

		// -1 is the "no chain" marker that touchesMoved tests before it extends a chain.
		curI = -1;
		curJ = -1;
		curSum = -1;
	}

	// if no inner cell can reach 10 with its neighbours, force a pair next to the first non-zero inner cell
	private void checkPossibleReset()
	{
		// Only inner cells are scanned, rows 1 to 6 and columns 1 to 5, so every neighbour index
		// stays in range. A combination lying wholly along the border is therefore never counted.
		int firstNoneZeroI = -1;
		int firstNoneZeroJ = -1;
		
		for (int i=1; i<row_1; i++)
		{
			for (int j=1; j<col_1; j++)
			{
				// Remembers the first inner cell, in row order, whose digit is not 0.
				if (numberValue[i][j] > 0 && firstNoneZeroI < 0) {
					firstNoneZeroI = i;
					firstNoneZeroJ = j;
				}
				
				// Tests pairs with each of the four neighbours, then three-cell paths through the
				// cell: left-right, up-down, up-left and up-right. The next test adds down-left
				// and down-right.
				if (numberValue[i][j]+numberValue[i-1][j] == 10   || numberValue[i][j]+numberValue[i+1][j] == 10 || numberValue[i][j]+numberValue[i][j-1] == 10 || numberValue[i][j]+numberValue[i][j+1] == 10 || 
					numberValue[i][j]+numberValue[i][j-1]+numberValue[i][j+1] == 10 || numberValue[i][j]+numberValue[i-1][j]+numberValue[i+1][j] == 10 || 
					numberValue[i][j]+numberValue[i-1][j]+numberValue[i][j-1] == 10 || numberValue[i][j]+numberValue[i-1][j]+numberValue[i][j+1] == 10) {
					// One reachable 10 is enough to leave the board unchanged.
					return;
				}
				
				if (numberValue[i][j]+numberValue[i+1][j]+numberValue[i][j-1] == 10 || 
					numberValue[i][j]+numberValue[i+1][j]+numberValue[i][j+1] == 10) {
					return;
				}
			}
		}
		
		// Forces a pair by setting the left neighbour of that cell to 10 minus its digit; for
		// example, a 3 at (1, 1) sets (1, 0) to 7. A digit of 1 to 9 gives 9 to 1, and the column
		// is at least 0 because inner columns start at 1.
		numberValue[firstNoneZeroI][firstNoneZeroJ-1] = 10 - numberValue[firstNoneZeroI][firstNoneZeroJ];
		// Only the tile image changes; the sprite's visibility is left as it was.
		dotTiledSprite[firstNoneZeroI][firstNoneZeroJ-1].setCurrentTileIndex(numberValue[firstNoneZeroI][firstNoneZeroJ-1]);
	}

	/**
	 * Dispatches a button press by its tag. Each case plays the tap sound if enabled, then changes
	 * screens or settings by toggling sprite visibility and the state flags.
	 */
	private void onBtnClicked(final Sprite btn)
	{
	    int tag = btn.getTag();
	    switch (tag)
	    {
	        case BTN_PLAY :
	    	    Debug.d("BTN_PLAY");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        // Mode 1 is 90 s. The mode and its length are kept so doRetry can replay the same
		        // round.
		        mCurMode = 1;
		        timeLeftCurMode = 90;
		        timeLeft = timeLeftCurMode;
		        timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));
		        // score is already 0 here, reset by setIni or doBackToMain, the only ways onto the
		        // main screen.
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore));

		        doGamePlay();
	            break;
	            
	        case BTN_PLAY2 :
	    	    Debug.d("BTN_PLAY2");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        // Mode 2 is 360 s, and its label shows the 360 s record.
		        mCurMode = 2;
		        timeLeftCurMode = 360;
		        timeLeft = timeLeftCurMode;
		        timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore2));

		        doGamePlay();
	            break;
	            
	        case BTN_PLAY3 :
	    	    Debug.d("BTN_PLAY3");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        // Mode 3 is 900 s, and its label shows the 900 s record.
		        mCurMode = 3;
		        timeLeftCurMode = 900;
		        timeLeft = timeLeftCurMode;
		        timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));
		        scoreText.setText("Score\n"+Integer.toString(score));
		        bestScoreText.setText("Best Score\n"+Integer.toString(bestScore3));  

		        doGamePlay();
	            break;

	        case BTN_MUSIC :
	    	    Debug.d("BTN_MUSIC");
	    	    // The tap still plays after music is turned off, because it depends on bSound, not
	    	    // bMusic.
	    	    bMusic = false;
			    mMusic.pause();
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        mMusicBtn.setVisible(false);
		        mMusicBtnOff.setVisible(true);
	            break;
	            
	        case BTN_SOUND :
	    	    Debug.d("BTN_SOUND");
	    	    // No tap sound when turning sound off, because bSound is already false.
	    	    bSound = false;      
		        mSoundBtn.setVisible(false);
		        mSoundBtnOff.setVisible(true);
	            break;
	            
	        case BTN_MUSIC_OFF :
	    	    Debug.d("BTN_MUSIC_OFF");
	    	    bMusic = true;
			    mMusic.play();
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        mMusicBtn.setVisible(true);
		        mMusicBtnOff.setVisible(false);
	            break;
	            
	        case BTN_SOUND_OFF :
	    	    Debug.d("BTN_SOUND_OFF");
	    	    bSound = true;
		        // Plays without a bSound test because sound has just been turned on.
		        mTapSound.play();
		        mSoundBtn.setVisible(true);
		        mSoundBtnOff.setVisible(false);
	            break;

	        case BTN_MAIN :
	    	    Debug.d("BTN_MAIN");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        doBackToMain();
	            break;

	        case BTN_PAUSE :
	    	    Debug.d("BTN_PAUSE");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
	    	    // bPaused stops the timer and board input; the rest builds the pause panel with
	    	    // main, help, resume and retry.
	    	    bPaused = true;
		        mMainBtn.setVisible(true);
		        mHelpBtn.setVisible(true);
		        mPauseBtn.setVisible(false); 
		        mResumeBtn.setVisible(true);
		        mRetryBtn.setVisible(true);
		        mGamePausedSprite.setVisible(true);
			    mGreySprite.setVisible(true);

			    if (bSound == true) {
					mSoundBtn.setVisible(true);
					mSoundBtnOff.setVisible(false);
				}
				else {
					mSoundBtn.setVisible(false);
					mSoundBtnOff.setVisible(true);
				}
			    
			    if (bMusic == true) {
					mMusicBtn.setVisible(true);
					mMusicBtnOff.setVisible(false);
				}
			    else {
					mMusicBtn.setVisible(false);
					mMusicBtnOff.setVisible(true);
				}
	            break;

	        case BTN_RESUME :
	    	    Debug.d("BTN_RESUME");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        
		        // Resume hides the whole panel, including both images of each audio pair, and
		        // brings back the pause button.
		        bPaused = false;
		        mMainBtn.setVisible(false);
		        mHelpBtn.setVisible(false);
		        mPauseBtn.setVisible(true); 
		        mResumeBtn.setVisible(false);
		        mRetryBtn.setVisible(false);
		        mSoundBtn.setVisible(false);
		        mSoundBtnOff.setVisible(false);
		        mMusicBtn.setVisible(false);
		        mMusicBtnOff.setVisible(false);
			    mGamePausedSprite.setVisible(false);
			    mGreySprite.setVisible(false);
			    
	            break;

	        case BTN_RETRY :
	    	    Debug.d("BTN_RETRY");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        
		        doRetry();
	            break;

	        case BTN_MORE :
	    	    Debug.d("BTN_MORE");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        
			    // Opens a store listing page chosen by theStore.
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    if (theStore == 888 ) intent.setData(Uri.parse("market://search?q=pub:Privalio"));
   			    else intent.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.swipefruits"));
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			    if (Build.VERSION.SDK_INT >= 12) {
			    	intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			    }
			    startActivity(intent);
	            break;

	        case BTN_RATE :
	    	    Debug.d("BTN_RATE");
		        if (bSound == true) {
		        	mTapSound.play();
		        }

		        Intent intent2 = new Intent(Intent.ACTION_VIEW);
			    if (theStore == 888 ) intent2.setData(Uri.parse("market://details?id=com.privalio.connect10"));
			    else intent2.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.connect10"));
			    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			    if (Build.VERSION.SDK_INT >= 12) {
			    	intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			    }
			    startActivity(intent2);
	            break;

	        case BTN_HELP :
	    	    Debug.d("BTN_HELP");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        
		        // The help image covers the screen, and its close button later restores what the
		        // branches below hide.
		        mHelpSprite.setVisible(true);
		        mHelpqBtn.setVisible(true);
	            
		        // bMain is tested first, and bPaused only without bGameOver, because bPaused can also
		        // be true on the main and game-over screens. Only the visible half of each on/off
		        // pair is hidden, and BTN_HELPQ restores the same set.
		        if(bMain == true) {
					Debug.d("MAIN SCREEN HELP");
					mPlayBtn.setVisible(false);
					mPlayBtn2.setVisible(false);
					mPlayBtn3.setVisible(false);
					mMoreBtn.setVisible(false);
					mRateBtn.setVisible(false);
					mHelpBtn.setVisible(false);
					if (bSound == true) {
						mSoundBtn.setVisible(false);
					}
					else {
						mSoundBtnOff.setVisible(false);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(false);
					}
					else {
						mMusicBtnOff.setVisible(false);
					}
				} else if (bPaused == true && bGameOver == false) {
					Debug.d("PAUSE SCREEN HELP");
					mMainBtn.setVisible(false);
					mResumeBtn.setVisible(false);
					mRetryBtn.setVisible(false);
					mHelpBtn.setVisible(false);
					if (bSound == true) {
						mSoundBtn.setVisible(false);
					}
					else {
						mSoundBtnOff.setVisible(false);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(false);
					}
					else {
						mMusicBtnOff.setVisible(false);
					}
				} else if (bGameOver == true) {
					Debug.d("GAME OVER SCREEN HELP");
					mMainBtn.setVisible(false);
					mRetryBtn.setVisible(false);
					mHelpBtn.setVisible(false);
					if (bSound == true) {
						mSoundBtn.setVisible(false);
					}
					else {
						mSoundBtnOff.setVisible(false);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(false);
					}
					else {
						mMusicBtnOff.setVisible(false);
					}
				}
		        break;
	            
	        case BTN_HELPQ :
	    	    Debug.d("BTN_HELPQ");
		        if (bSound == true) {
		        	mTapSound.play();
		        }
		        
		        // Closing help shows the same buttons that BTN_HELP hid, chosen by the same flag
		        // tests, so the two stay in step.
		        mHelpSprite.setVisible(false);
		        mHelpqBtn.setVisible(false);
		        
		        if(bMain == true) {
					Debug.d("MAIN SCREEN HELPQ");
					mPlayBtn.setVisible(true);
					mPlayBtn2.setVisible(true);
					mPlayBtn3.setVisible(true);
					mMoreBtn.setVisible(true);
					mRateBtn.setVisible(true);
					mHelpBtn.setVisible(true);
					if (bSound == true) {
						mSoundBtn.setVisible(true);
					}
					else {
						mSoundBtnOff.setVisible(true);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(true);
					}
					else {
						mMusicBtnOff.setVisible(true);
					}
				} else if (bPaused == true && bGameOver == false) {
					Debug.d("PAUSE SCREEN HELPQ");
					mMainBtn.setVisible(true);
					mResumeBtn.setVisible(true);
					mRetryBtn.setVisible(true);
					mHelpBtn.setVisible(true);
					if (bSound == true) {
						mSoundBtn.setVisible(true);
					}
					else {
						mSoundBtnOff.setVisible(true);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(true);
					}
					else {
						mMusicBtnOff.setVisible(true);
					}
				} else if (bGameOver == true) {
					Debug.d("GAME OVER SCREEN HELPQ");
					mMainBtn.setVisible(true);
					mRetryBtn.setVisible(true);
					mHelpBtn.setVisible(true);
					if (bSound == true) {
						mSoundBtn.setVisible(true);
					}
					else {
						mSoundBtnOff.setVisible(true);
					}
					if (bMusic == true) {
						mMusicBtn.setVisible(true);
					}
					else {
						mMusicBtnOff.setVisible(true);
					}
				}
		        break;
	            
	        default:
	    	    break;
	    }
	}
    
    // ===========================================================
    // Methods
    // ===========================================================
    
    private void loadSounds()
	{
    	// All six audio assets load inside one try, so a failure skips the rest and leaves the
    	// later fields unset. The music loops and starts at once.
    	try {
			this.mTapSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/aTap.ogg");
			this.mReadyGoSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/readygo.ogg");
			this.mLoseSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/lose.ogg");
			this.mPopSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/pop.ogg");
			this.mGoodSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/good.ogg");
			this.mMusic = MusicFactory.createMusicFromAsset(this.getEngine().getMusicManager(), this, "mfx/music.ogg");
			this.mMusic.setLooping(true);
			mMusic.play();
			bMusic = true;
			bSound = true;
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Starting flags: main menu, not paused or over, audio on, no chain (-1) and no mode (0).
	 */
	private void setIni() 
	{
		bMain = true;
		bPaused = false;
		bGameOver = false;
		bMusic = true;
		bSound = true;
		score = 0;
		curI = -1;
    	curJ = -1;
    	curSum = -1;
    	mCurMode = 0;
	}
	
    /**
     * Restarts the current mode from the pause or game-over panel. It hides the panel, zeroes the
     * score, deals a fresh board with a guaranteed 10, clears any chain, and resets the clock to
     * timeLeftCurMode; the best-score label is left unchanged.
     */
    private void doRetry() {
    	if (bSound == true) {
    		mReadyGoSound.play();
    	}
    	// Clearing the flags lets the timer and board input work again on the next tick.
    	bMain = false;
		bPaused = false;
		bGameOver = false;

	    mMainBtn.setVisible(false);
        mHelpBtn.setVisible(false);
        mPauseBtn.setVisible(true); 
        mResumeBtn.setVisible(false);
        mRetryBtn.setVisible(false);
        mSoundBtn.setVisible(false);
        mSoundBtnOff.setVisible(false);
        mMusicBtn.setVisible(false);
        mMusicBtnOff.setVisible(false);
	    mGamePausedSprite.setVisible(false);
	    mGameOverSprite.setVisible(false);
	    mGreySprite.setVisible(false);
		
	    reportText.setVisible(false);
	    
		score = 0;
		scoreText.setText("Score\n"+Integer.toString(score));
		
        // Fresh deal of 1 to 9 in every cell. checkPossibleReset fixes one pair if needed, and
        // cleanConnections runs last so the round starts with no chain.
        Random rg = new Random();
		for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				numberValue[i][j] = rg.nextInt(9)+1;
				dotTiledSprite[i][j].setCurrentTileIndex(numberValue[i][j]);
				dotTiledSprite[i][j].setVisible(true);
			}
		} 	
		checkPossibleReset();
		cleanConnections ();
		
		timeLeft = timeLeftCurMode;
		timeLeftText.setText("Time Left\n"+String.format("%.1f", timeLeft));

    }
    
	/**
	 * Leaves the main menu for play. It hides the menu images, shows pause, moves the audio and
	 * help buttons into the panel row, deals a board and clears the chain; the caller has already
	 * set the mode, clock and labels.
	 */
	private void doGamePlay() {
		if (bSound == true) {
    		mReadyGoSound.play();
    	}
		bMain = false;
		bPaused = false;
		bGameOver = false;
		
		mMainSprite.setVisible(false);
		mPlayBtn.setVisible(false);
		mPlayBtn2.setVisible(false);
		mPlayBtn3.setVisible(false);
		mMoreBtn.setVisible(false);
		mRateBtn.setVisible(false);
		
		mSoundBtn.setVisible(false);
		mSoundBtnOff.setVisible(false);
		mMusicBtn.setVisible(false);
		mMusicBtnOff.setVisible(false);
		mHelpBtn.setVisible(false);
        mPauseBtn.setVisible(true); 
	    
        // Panel row at y 489: help at x 80, music at 204 and sound at 328, so the pause and
        // game-over panels find them already in place.
        mSoundBtn.setPosition(328, 489);
		mSoundBtnOff.setPosition(328, 489);
		mMusicBtn.setPosition(204, 489);
		mMusicBtnOff.setPosition(204, 489);
		mHelpBtn.setPosition(80, 489);

	    mGamePausedSprite.setVisible(false);
	    mGameOverSprite.setVisible(false);
	    mGreySprite.setVisible(false);
	    mHelpSprite.setVisible(false);
		
	    reportText.setVisible(false);
	    
		score = 0;
        Random rg = new Random();
		for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++) 
			{
				numberValue[i][j] = rg.nextInt(9)+1;
				dotTiledSprite[i][j].setCurrentTileIndex(numberValue[i][j]);
				dotTiledSprite[i][j].setVisible(true);
			}
		} 	
		checkPossibleReset();
		cleanConnections ();
	}

    /**
     * Returns to the main menu from a panel. It shows the menu image and buttons, the audio image
     * matching each setting and help, hides the play controls, and moves audio and help back into
     * the menu column. The board keeps its digits behind the menu image.
     */
    private void doBackToMain() {
    	bMain = true;
		bPaused = false;
		bGameOver = false;

		mMainSprite.setVisible(true);
		mPlayBtn.setVisible(true);
		mPlayBtn2.setVisible(true);
		mPlayBtn3.setVisible(true);
		mMoreBtn.setVisible(true);
		mRateBtn.setVisible(true);
		
		if (bSound == true) {
			mSoundBtn.setVisible(true);
			mSoundBtnOff.setVisible(false);
		}
		else {
			mSoundBtn.setVisible(false);
			mSoundBtnOff.setVisible(true);
		}
		if (bMusic == true) {
			mMusicBtn.setVisible(true);
			mMusicBtnOff.setVisible(false);
		}
		else {
			mMusicBtn.setVisible(false);
			mMusicBtnOff.setVisible(true);
		}
	    
		mMainBtn.setVisible(false);
        mHelpBtn.setVisible(true);
        mPauseBtn.setVisible(false); 
        mResumeBtn.setVisible(false);
        mRetryBtn.setVisible(false);
	    mGamePausedSprite.setVisible(false);
	    mGameOverSprite.setVisible(false);
	    mGreySprite.setVisible(false);
	    mHelpSprite.setVisible(false);
		
	    reportText.setVisible(false);

	    mSoundBtn.setPosition(400, 620);
		mSoundBtnOff.setPosition(400, 620);
		mMusicBtn.setPosition(400, 540);
		mMusicBtnOff.setPosition(400, 540);
		mHelpBtn.setPosition(400, 460);

	    // Zeroed so that the next round's HUD starts at 0.
	    score = 0;
	}

	/**
	 * Called by the engine before onCreateScene. It loads sounds, sets the flags, then loads
	 * textures and fonts; because setIni follows loadSounds, the audio flags end up true even if
	 * loading failed.
	 */
	@Override
    protected void onCreateResources() {
        loadSounds();
        setIni();
		try {
	        
	        // Each BitmapTexture reads its PNG from the assets when loaded, and each region spans
	        // its whole texture.
	        ITexture backgroundTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/background.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	        ITexture mainTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/main.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	 
	        ITexture greyTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/greyLayer.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	        ITexture helpTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/help.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	        ITexture gamePausedTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/gamePaused.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	        ITexture gameOverTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/gameOver.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			ITexture playBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/playBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture playBtnTexture2 = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/playBtn2.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture playBtnTexture3 = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/playBtn3.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			ITexture musicBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/musicBtnOn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture musicBtnOffTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/musicBtnOff.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture soundBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/soundBtnOn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture soundBtnOffTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/soundBtnOff.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture mainBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/mainBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture helpBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/helpBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture helpqBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/helpqBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture moreBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/more.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture rateBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/rate.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture pauseBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/pauseBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture resumeBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/resumeBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture retryBtnTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/retryBtn.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			ITexture linkDarkViewRTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/link_rightdark.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Joint, frame and badge textures are loaded right away; the screen and button
			// textures above are loaded further down, once all of them are created.
			linkDarkViewRTextureRegion = TextureRegionFactory.extractFromTexture(linkDarkViewRTexture);
			linkDarkViewRTexture.load();
			ITexture linkDarkViewDTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/link_downdark.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			linkDarkViewDTextureRegion = TextureRegionFactory.extractFromTexture(linkDarkViewDTexture);
			linkDarkViewDTexture.load();
			ITexture linkLightViewRTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/link_rightwhite.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			linkLightViewRTextureRegion = TextureRegionFactory.extractFromTexture(linkLightViewRTexture);
			linkLightViewRTexture.load();
			ITexture linkLightViewDTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/link_downwhite.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			linkLightViewDTextureRegion = TextureRegionFactory.extractFromTexture(linkLightViewDTexture);
			linkLightViewDTexture.load();

        	ITexture frameTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/frame.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	mFrameTextureRegion = TextureRegionFactory.extractFromTexture(frameTexture);
			frameTexture.load();
			ITexture frameWhiteTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/framewhite.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	mFrameWhiteTextureRegion = TextureRegionFactory.extractFromTexture(frameWhiteTexture);
			frameWhiteTexture.load();
			
			// Digit strip split into 10 columns and 1 row, so tile index n is the one drawn for a
			// cell value of n, from 0 to 9.
			BitmapTextureAtlas dotTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 748, 68, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mDotTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dotTextureAtlas, this, "gfx/items_10.png", 0, 0, 10, 1);
			dotTextureAtlas.load();
		
			
			ITexture plus1Texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/plus1.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			plus1TextureRegion = TextureRegionFactory.extractFromTexture(plus1Texture);
			plus1Texture.load();
			ITexture plus2Texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/plus2.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			plus2TextureRegion = TextureRegionFactory.extractFromTexture(plus2Texture);
			plus2Texture.load();
			ITexture plus3Texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return getAssets().open("gfx/plus3.png");
				}
			}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			plus3TextureRegion = TextureRegionFactory.extractFromTexture(plus3Texture);
			plus3Texture.load();
			
			backgroundTexture.load();
			this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(backgroundTexture);
			mainTexture.load();
			this.mMainTextureRegion = TextureRegionFactory.extractFromTexture(mainTexture);

			greyTexture.load();
			this.mGreyTextureRegion = TextureRegionFactory.extractFromTexture(greyTexture);
			helpTexture.load();
			this.mHelpTextureRegion = TextureRegionFactory.extractFromTexture(helpTexture);
			gamePausedTexture.load();
			this.mGamePausedTextureRegion = TextureRegionFactory.extractFromTexture(gamePausedTexture);
			gameOverTexture.load();
			this.mGameOverTextureRegion = TextureRegionFactory.extractFromTexture(gameOverTexture);

			playBtnTexture.load();
			this.mPlayBtnTextureRegion = TextureRegionFactory.extractFromTexture(playBtnTexture);
			playBtnTexture2.load();
			this.mPlayBtnTextureRegion2 = TextureRegionFactory.extractFromTexture(playBtnTexture2);
			playBtnTexture3.load();
			this.mPlayBtnTextureRegion3 = TextureRegionFactory.extractFromTexture(playBtnTexture3);
			
			moreBtnTexture.load();
			this.mMoreBtnTextureRegion = TextureRegionFactory.extractFromTexture(moreBtnTexture);
			rateBtnTexture.load();
			this.mRateBtnTextureRegion = TextureRegionFactory.extractFromTexture(rateBtnTexture);
			musicBtnTexture.load();
			this.mMusicBtnTextureRegion = TextureRegionFactory.extractFromTexture(musicBtnTexture);
			musicBtnOffTexture.load();
			this.mMusicBtnOffTextureRegion = TextureRegionFactory.extractFromTexture(musicBtnOffTexture);
			soundBtnTexture.load();
			this.mSoundBtnTextureRegion = TextureRegionFactory.extractFromTexture(soundBtnTexture);
			soundBtnOffTexture.load();
			this.mSoundBtnOffTextureRegion = TextureRegionFactory.extractFromTexture(soundBtnOffTexture);
			mainBtnTexture.load();
			this.mMainBtnTextureRegion = TextureRegionFactory.extractFromTexture(mainBtnTexture);
			helpBtnTexture.load();
			this.mHelpBtnTextureRegion = TextureRegionFactory.extractFromTexture(helpBtnTexture);
			helpqBtnTexture.load();
			this.mHelpqBtnTextureRegion = TextureRegionFactory.extractFromTexture(helpqBtnTexture);

			pauseBtnTexture.load();
			this.mPauseBtnTextureRegion = TextureRegionFactory.extractFromTexture(pauseBtnTexture);
			resumeBtnTexture.load();
			this.mResumeBtnTextureRegion = TextureRegionFactory.extractFromTexture(resumeBtnTexture);
			retryBtnTexture.load();
			this.mRetryBtnTextureRegion = TextureRegionFactory.extractFromTexture(retryBtnTexture);

        	//********************* Create Text ******************************************/ 
        	mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	// Bold white font at 25 for the HUD labels. Both the atlas and the font are loaded
        	// here, before any Text uses them.
        	mFont = new Font(this.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE);
    		mEngine.getTextureManager().loadTexture(mFontTexture);
    		this.getFontManager().loadFont(mFont);
        	
        	mFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	// Same setup at 32, used for the game-over report.
        	mFont2 = new Font(this.getFontManager(), mFontTexture2, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
    		mEngine.getTextureManager().loadTexture(mFontTexture2);
    		this.getFontManager().loadFont(mFont2);

		} catch (final IOException e) {
			Debug.e(e);
		}
	}

    /**
     * Forwards the lifecycle to the ads library. The interstitial call shows an ad only if
     * shouldDisplayInterstitial allows it, which needs bGameOver.
     */
    @Override
    protected void onStart() {
        super.onStart();
        cb.onStart(this);
        cb.showInterstitial();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cb.onStop(this);
    }
    
    /**
     * The banner is released before the activity is torn down, and then the ads library is told.
     */
    @Override 
    protected void onDestroy() { 
        if(adView != null) { 
            adView.destroy(); 
        } 
        super.onDestroy();
        cb.onDestroy(this);
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // After the engine's own onCreate, the interstitial library gets its shared instance, the
        // app credentials and the delegate below.
        cb = Chartboost.sharedChartboost();
        cb.onCreate(this, cbAppId, cbAppSignature, chartBoostDelegate);
    }
    
    /**
     * Delegate consulted by the ads library. It allows an interstitial to display only while
     * bGameOver is true, and prefetches the next one whenever one is dismissed.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() 
    {
        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            Debug.d("cb shouldDisplayInterstitial");
            if (bGameOver == true) {
            	Debug.d("cb about to display interstitial");
            }
            else Debug.d("cb about to display interstitial BUT GAME IS PLAYING, ADS CANCELLED!!!");
            // Returning false during play or on the menu suppresses the display.
            return bGameOver;
        }

        @Override
        public boolean shouldRequestInterstitial(String location) 
        {
        	Debug.d("cb shouldRequestInterstitial");
            return true;
        }
        
        @Override
        public void didCacheInterstitial(String location)
        {
            Debug.d("cb didCacheInterstitial");
        }

        @Override
        public void didDismissInterstitial(String location)
        {
            // Prefetches the next interstitial for the same location, so one is ready at the next
            // game over.
            cb.cacheInterstitial(location);
        }
        
        @Override
        public boolean shouldRequestMoreApps() 
        {
            return true;
        }
        
        @Override
        public boolean shouldDisplayMoreApps() 
        {
            return true;
        }
        
        @Override
        public void didShowInterstitial(String location)
        {
        	Debug.d("cb didShowInterstitial");
        }

        // UNUSED DELEGATE METHODS
        @Override
        public void didCloseInterstitial(String location) {}

        @Override
        public void didClickInterstitial(String location) {}

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps()
        {
            return true;
        }

        @Override
        public boolean shouldRequestInterstitialsInFirstSession()
        {
            return true;
        }

        @Override
        public void didCacheMoreApps() {}

        @Override
        public void didDismissMoreApps() {}

        @Override
        public void didCloseMoreApps() {}

        @Override
        public void didClickMoreApps() {}
        
        @Override
        public void didShowMoreApps() {}
        
        @Override
        public void didFailToLoadMoreApps(CBError.CBImpressionError error) {}
        
        @Override
        public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
            return false;
        }
        @Override
        public void didFailToLoadInterstitial(String arg0, CBError.CBImpressionError arg1) {}
        @Override
        public void didFailToRecordClick(String arg0, CBError.CBClickError arg1) {}
    };

    // ===========================================================
    // Android Life Cycle
    // ===========================================================
    
    @Override
    public final void onPause() {
    	// The banner pauses first, then the engine; the game-specific work below waits until the
    	// scene exists.
    	if(adView != null) {
			adView.pause();
		}
    	
        super.onPause();
    	// Before the scene exists there are no sprites, timer or music state to pause.
    	if (created != 12345) {
    		Debug.d("66666 onPause not ready");
    		return;
    	}
    	
	    // Music stops while the app is away; onResume and focus gain restart it only if bMusic is
	    // set.
	    if (mMusic != null && bMusic == true) {
		   	mMusic.pause();
	   	}
	    
    	// Only a round in play gets the pause panel, so returning to the app shows it paused. The
    	// menu, paused and game-over screens are left as they are.
    	if (bMain == true || bPaused == true || bGameOver == true) {}
    	else {
    		if (mMainBtn == null || mHelpBtn == null || mPauseBtn == null || mResumeBtn == null || mRetryBtn == null || mGamePausedSprite == null || mGreySprite == null || 
    				mSoundBtn == null || mSoundBtnOff == null || mMusicBtn == null || mMusicBtnOff == null) {
    			return;
    		}
    		
    		bPaused = true;
    		
    	    mMainBtn.setVisible(true);
	        mHelpBtn.setVisible(true);
	        mPauseBtn.setVisible(false); 
	        mResumeBtn.setVisible(true);
	        mRetryBtn.setVisible(true);
	        mGamePausedSprite.setVisible(true);
		    mGreySprite.setVisible(true);
		    
	    	if (bSound == true) {
				mSoundBtn.setVisible(true);
				mSoundBtnOff.setVisible(false);
			}
			else {
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(true);
			}
			
			if (bMusic == true) {
				mMusicBtn.setVisible(true);
				mMusicBtnOff.setVisible(false);
			}
			else {
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(true);
			}
	    }
    	bPaused = true;
    	Debug.d("66666 onPause");
    }

    @Override
    public final void onResume() {
    	super.onResume();
    	// Only the banner and music resume here; play stays paused behind the panel until Resume
    	// is pressed.
    	if (created != 12345) {
    		Debug.d("66666 onResume not ready");
    		return;
    	}

		if(adView != null) {
			adView.resume();
		}
		
    	if (mMusic != null && bMusic == true) {
		   	mMusic.play();
	   	}
    	
    	Debug.d("66666 onResume");
    } 
    
    /**
     * Focus changes, such as a dialog or the notification shade, mirror onPause and onResume.
     * Losing focus pauses a round in play with its panel and stops music, while regaining focus
     * only restarts music.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    	if (created != 12345) {
    		Debug.d("66666 onWindowFocusChanged not ready");
    		return;
    	}
    	
        if (hasFocus)
        {
        	if (mMusic != null && bMusic == true) {
    		   	mMusic.play();
    	   	}
        	Debug.d("66666 onWindowFocusChanged has focus");
        }
        else
        {
        	if (bMain == true || bPaused == true || bGameOver == true) {}
        	else {
        		if (mMainBtn == null || mHelpBtn == null || mPauseBtn == null || mResumeBtn == null || mRetryBtn == null || mGamePausedSprite == null || mGreySprite == null || 
        				mSoundBtn == null || mSoundBtnOff == null || mMusicBtn == null || mMusicBtnOff == null) {
        			return;
        		}
        		
        		bPaused = true;
        		
        	    mMainBtn.setVisible(true);
        	    mHelpBtn.setVisible(true);
    	        mPauseBtn.setVisible(false); 
    	        mResumeBtn.setVisible(true);
    	        mRetryBtn.setVisible(true);
    	        mGamePausedSprite.setVisible(true);
    		    mGreySprite.setVisible(true);
    		    
    	    	if (bSound == true) {
    				mSoundBtn.setVisible(true);
    				mSoundBtnOff.setVisible(false);
    			}
    			else {
    				mSoundBtn.setVisible(false);
    				mSoundBtnOff.setVisible(true);
    			}
    			
    			if (bMusic == true) {
    				mMusicBtn.setVisible(true);
    				mMusicBtnOff.setVisible(false);
    			}
    			else {
    				mMusicBtn.setVisible(false);
    				mMusicBtnOff.setVisible(true);
    			}
            }
        	bPaused = true;
        	
        	if (mMusic != null && bMusic == true) {
    		   	mMusic.pause();
    	   	}
        	Debug.d("66666 onWindowFocusChanged lost focus");
        }	    
    }
    
    @Override 
    public void onBackPressed() { 
    	// bPaused is set before the dialog takes focus, so the focus-loss handler that follows
    	// sees a non-playing state and shows no pause panel.
    	bPaused = true;
    	
    	if (mMusic != null && bMusic == true) {
		   	mMusic.pause();
	   	}
    	
	    // The dialog cannot be cancelled, so the player must choose Yes or No.
	    new AlertDialog.Builder(this) 
		   .setMessage("Are you sure you want to exit?") 
		   .setCancelable(false)
		   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	// Yes hands the back press to the ads library, then closes the activity.
			    	cb.onBackPressed();
			    	finish();
			    }
			    })
			 .setNegativeButton("No", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
			    // The resume button is visible only on the pause panel, so a round already paused
			    // before Back stays paused. From play or the menu, bPaused clears; on game over,
			    // bGameOver still blocks input.
			    if (mResumeBtn.isVisible() == true) bPaused = true;
			    else bPaused = false;
			    
			    if (mMusic != null && bMusic == true) {
				   	mMusic.play();
			   	}
			    }
			   })
			   .show();     
	} 
    

    // ===========================================================
    // Ad Stuff
    // ===========================================================
    
	@Override
	protected void onSetContentView() {
		// Replaces the engine's default content view with a frame holding the render surface,
		// centred, and a banner ad at the bottom centre.
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams (LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);


		// Ad
		this.adView = new AdView(this);
		this.adView.setAdSize(AdSize.BANNER);
		this.adView.setAdUnitId(AD_UNIT_ID);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		
		// The emulator is registered as a test device so that it gets test ads.
		AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .build();
		this.adView.loadAd(adRequest);


		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The surface renders through mEngine, and its layout parameters come from the engine's
		// own surface sizing.
		this.mRenderSurfaceView.setRenderer(mEngine, this);

		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.gravity = Gravity.CENTER;
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// The ad is added after the surface, so it draws on top of the game.
		frameLayout.addView(this.adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

}
