// Stand-in for the AndEngine game engine: what the scene advances on every frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
}
