/*
 * Stand-in for AndEngine's Sprite: an entity the size of its texture region. Nothing is drawn.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
    private final VertexBufferObjectManager mVertexBufferObjectManager;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mWidth = pTextureRegion.getWidth();
        mHeight = pTextureRegion.getHeight();
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /**
     * Whether the two boxes overlap in scene coordinates.
     */
    public boolean collidesWith(Sprite pOther) {
        // Rotation plays no part, as the conversion ignores it; AndEngine checks collisions on the
        // shapes' transformed corners, rotation included.
        final float[] min = convertLocalToSceneCoordinates(0, 0);
        final float[] max = convertLocalToSceneCoordinates(mWidth, mHeight);
        final float[] otherMin = pOther.convertLocalToSceneCoordinates(0, 0);
        final float[] otherMax = pOther.convertLocalToSceneCoordinates(pOther.mWidth, pOther.mHeight);
        return min[0] < otherMax[0] && otherMin[0] < max[0] && min[1] < otherMax[1] && otherMin[1] < max[1];
    }
}
