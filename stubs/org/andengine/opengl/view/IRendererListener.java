// Stand-in for the AndEngine game engine: the owner of a render surface. Nothing is rendered
// here, so no surface callback reaches it.
package org.andengine.opengl.view;

public interface IRendererListener {
}
