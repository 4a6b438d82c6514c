// Stand-in for the AndEngine game engine: an update loop on the main thread, driven by Android's
// clock, that advances the scene by the seconds elapsed; touches on the surface reach the scene
// in camera coordinates. Nothing is drawn and no sound is output.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private static final long FRAME_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            Engine.this.onFrame();
        }
    };
    private Scene mScene;
    private boolean mRunning;
    private long mLastFrameMillis;

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
    }

    public Camera getCamera() {
        return this.mEngineOptions.getCamera();
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    /** Starts the update loop; the first frame comes one frame's time later. */
    public void start() {
        if (this.mRunning) {
            return;
        }
        this.mRunning = true;
        this.mLastFrameMillis = SystemClock.uptimeMillis();
        this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mFrame);
    }

    private void onFrame() {
        final long now = SystemClock.uptimeMillis();
        final float secondsElapsed = (now - this.mLastFrameMillis) / 1000f;
        this.mLastFrameMillis = now;
        if (this.mScene != null) {
            this.mScene.onUpdate(secondsElapsed);
        }
        if (this.mRunning) {
            this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
        }
    }

    /** Maps the view's pixels onto the camera, stretched over the whole view, for the scene. */
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        // AndEngine's Engine returns false and passes nothing on while it is stopped; this stub
        // does not check whether it is running, so touches reach the scene after stop() too.
        if (this.mScene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
            return false;
        }
        final Camera camera = this.getCamera();
        final float x = camera.getXMin() + pMotionEvent.getX() * camera.getWidth() / pView.getWidth();
        final float y = camera.getYMin() + pMotionEvent.getY() * camera.getHeight() / pView.getHeight();
        this.mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
        return true;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public SoundManager getSoundManager() {
        return this.mSoundManager;
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }
}
