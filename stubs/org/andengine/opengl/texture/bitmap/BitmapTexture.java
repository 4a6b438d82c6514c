// Stand-in for the AndEngine game engine: reads the image's size from its stream; no pixel goes
// to a GPU.
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture implements ITexture {
    private final TextureManager mTextureManager;
    private final int mWidth, mHeight;

    /**
     * The texture options are dropped here, unlike AndEngine, whose texture keeps them for its
     * filtering.
     */
    public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener, final TextureOptions pTextureOptions) throws IOException {
        this.mTextureManager = pTextureManager;
        final BitmapFactory.Options options = readBounds(pInputStreamOpener.open());
        this.mWidth = options.outWidth;
        this.mHeight = options.outHeight;
    }

    /** The image's bounds, without its pixels; IOException when the stream holds no image. */
    public static BitmapFactory.Options readBounds(final InputStream pInputStream) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(pInputStream, null, options);
        } finally {
            pInputStream.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image");
        }
        return options;
    }

    @Override
    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }

    @Override
    public void load() {
        this.mTextureManager.loadTexture(this);
    }
}
