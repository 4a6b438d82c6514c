// Stand-in for the AndEngine game engine: only what this game calls.
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setVisible(boolean pVisible);
}
