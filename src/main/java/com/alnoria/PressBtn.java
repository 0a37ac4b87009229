/*
 * A two-frame tiled button with a text label. The constructor centres the label and scales it to
 * fit the sprite. Touch handling shows frame 1 while the finger is down or moving and frame 0
 * otherwise, and it tells the registered listener of the click on that release. The listener can
 * be set at any time; if none is set, a release only resets the frame.
 */
package com.alnoria;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class PressBtn extends AnimatedSprite{
    private Text buttonText;
    private OnClickListner listner;

    public void setOnClickListner(OnClickListner listner) {
        this.listner = listner;
    }

    public PressBtn(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pTiledSpriteVertexBufferObject, Font mFont, String pText) {
        super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
        buttonText = new Text(10,0,mFont,pText,new TextOptions(HorizontalAlign.CENTER),getVertexBufferObjectManager());
        // Using 1.2 times the text height shifts the label a tenth of its height away from true
        // vertical centre.
        buttonText.setPosition((this.getWidth()-buttonText.getWidth())/2,(this.getHeight()-buttonText.getHeight()*1.2f)/2);
        buttonText.setColor(0.92f,0.71f,0.37f);
        // Shrinks the label to 80% of the button width but never enlarges it. A 200-wide button
        // with 250-wide text gives 0.64; with 100-wide text it gives 1.6, which is capped at 1.
        float scale = (this.getWidth()*0.8f)/buttonText.getWidth();
        if(scale>1)
            scale=1;
        buttonText.setScale(scale);
        this.attachChild(buttonText);
    }

    public void setText(String text)
    {
        buttonText.setText(text);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())
            setCurrentTileIndex(1);
        else {
            // Any action other than down or move, cancel included, counts as a release and fires
            // the click.
            setCurrentTileIndex(0);
            if(listner!=null)
                listner.onClick(this);
        }
        // The touch is always reported as handled.
        return true;
    }
}
