// Stand-in for the AndEngine game engine: keeps the textures loaded; none goes to a GPU.
package org.andengine.opengl.texture;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
    private final Set<ITexture> mTexturesLoaded = new LinkedHashSet<ITexture>();

    public boolean loadTexture(final ITexture pTexture) {
        return this.mTexturesLoaded.add(pTexture);
    }
}
