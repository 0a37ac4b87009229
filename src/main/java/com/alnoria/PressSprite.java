/*
 * A plain sprite that reports a click to its listener when a touch ends, with no pressed frame or
 * other visual change.
 */
package com.alnoria;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PressSprite extends Sprite{
    private OnClickListner listner;

    public void setOnClickListner(OnClickListner listner) {
        this.listner = listner;
    }

    public PressSprite(float pX, float pY, ITextureRegion pTiledTextureRegion, VertexBufferObjectManager pTiledSpriteVertexBufferObject) {
        super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The empty statement ignores down and move. Every other action fires the click, and the
        // method returns true for all events.
        if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())
            ;
        else {
            if(listner!=null)
                listner.onClick(this);
        }
        return true;
    }
}
