// Stand-in for the AndEngine game engine: keeps its size; no glyph is rendered.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final float mSize;

    public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mSize = pSize;
    }

    public float getSize() {
        return this.mSize;
    }
}
