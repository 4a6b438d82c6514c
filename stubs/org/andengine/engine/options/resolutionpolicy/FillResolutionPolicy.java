// Stand-in for the AndEngine game engine: the camera is stretched over the whole surface, which
// is how Engine maps touches.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
