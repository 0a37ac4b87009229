/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from the bounds of an
 * image in the assets. A region that leaves its atlas is refused.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        final BitmapFactory.Options bounds = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
        return new TextureRegion(bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
        final BitmapFactory.Options bounds = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
        return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options place(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        final String path = sAssetBasePath + pAssetPath;
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image's size is read here. Unlike AndEngine, no pixels are ever copied into the
        // atlas, and the region keeps no position in it.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + path, e);
        }
        if (bounds.outWidth <= 0 || pTextureX + bounds.outWidth > pBitmapTextureAtlas.getWidth()
                || pTextureY + bounds.outHeight > pBitmapTextureAtlas.getHeight()) {
            throw new IllegalArgumentException(path + " (" + bounds.outWidth + "x" + bounds.outHeight + " at " + pTextureX + "," + pTextureY
                    + ") does not fit its " + pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " atlas");
        }
        return bounds;
    }
}
