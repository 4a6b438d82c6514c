// Stand-in for the AndEngine game engine: opens the asset and splits its size into tiles.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath,
            final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) throws IOException {
        final BitmapFactory.Options bounds = BitmapTexture.readBounds(pContext.getAssets().open(pAssetPath));
        // AndEngine throws IllegalArgumentException when the image does not fit the atlas at that
        // spot; this stub places it unchecked.
        return new TiledTextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }
}
