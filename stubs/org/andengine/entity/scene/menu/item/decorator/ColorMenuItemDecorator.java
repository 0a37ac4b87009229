/*
 * Stand-in for AndEngine's ColorMenuItemDecorator: wraps a menu item and colours it by whether it is
 * selected.
 */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.color.Color;

public class ColorMenuItemDecorator extends Entity implements IMenuItem {
    private final IMenuItem mMenuItem;
    private final Color mSelectedColor;
    private final Color mUnselectedColor;

    public ColorMenuItemDecorator(IMenuItem pMenuItem, Color pSelectedColor, Color pUnselectedColor) {
        mMenuItem = pMenuItem;
        mSelectedColor = pSelectedColor;
        mUnselectedColor = pUnselectedColor;
        final Entity item = (Entity) pMenuItem;
        // The size is copied once, so later changes to the item's size go unseen; AndEngine's
        // decorator forwards size and position to the wrapped item.
        mWidth = item.getWidth();
        mHeight = item.getHeight();
        attachChild(item);
        onUnselected();
    }

    @Override
    public int getID() {
        return mMenuItem.getID();
    }

    @Override
    public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
        mMenuItem.setBlendFunction(pBlendFunctionSource, pBlendFunctionDestination);
    }

    @Override
    public void onSelected() {
        ((Entity) mMenuItem).setColor(mSelectedColor);
        mMenuItem.onSelected();
    }

    @Override
    public void onUnselected() {
        ((Entity) mMenuItem).setColor(mUnselectedColor);
        mMenuItem.onUnselected();
    }
}
