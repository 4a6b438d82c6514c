// Stand-in for the AndEngine game engine: keeps the fonts loaded; no glyph is rendered.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<Font> mFontsLoaded = new ArrayList<Font>();

    public void loadFont(final Font pFont) {
        this.mFontsLoaded.add(pFont);
    }
}
