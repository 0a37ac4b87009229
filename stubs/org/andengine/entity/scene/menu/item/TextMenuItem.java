/*
 * Stand-in for AndEngine's TextMenuItem: a menu entry showing a text.
 */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text implements IMenuItem {
    private final int mID;

    public TextMenuItem(int pID, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pFont, pText, pVertexBufferObjectManager);
        mID = pID;
    }

    @Override
    public int getID() {
        return mID;
    }

    /**
     * Blending is a drawing setting; nothing is drawn.
     */
    @Override
    public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onUnselected() {
    }
}
