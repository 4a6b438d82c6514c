// Stand-in for the AndEngine game engine: keeps its text; no glyph is rendered, so its size is
// estimated from the font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private final Font mFont;
    private CharSequence mText;

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        this.mFont = pFont;
        this.mText = pText;
    }

    public CharSequence getText() {
        return this.mText;
    }

    /**
     * AndEngine throws OutOfCharactersException for text longer than the constructor's; this stub
     * accepts any length.
     */
    public void setText(final CharSequence pText) {
        this.mText = pText;
    }

    @Override
    public float getWidth() {
        int longest = 0;
        for (final String line : this.mText.toString().split("\n")) {
            longest = Math.max(longest, line.length());
        }
        return longest * this.mFont.getSize() * 0.6f;
    }

    @Override
    public float getHeight() {
        return this.mText.toString().split("\n").length * this.mFont.getSize();
    }
}
