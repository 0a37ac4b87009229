/*
 * Stand-in for AndEngine's MenuScene: a scene of menu items stacked and centred on the camera. A touch
 * selects the item under it; lifting the finger on an item clicks it.
 */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

public class MenuScene extends Scene {
    private final Camera mCamera;
    private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(Camera pCamera) {
        mCamera = pCamera;
    }

    /**
     * Items are attached but not registered as touch areas; AndEngine's MenuScene registers them
     * and handles the touch in Scene's own handling, child scenes included.
     */
    public void addMenuItem(IMenuItem pMenuItem) {
        mMenuItems.add(pMenuItem);
        attachChild((Entity) pMenuItem);
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
        mOnMenuItemClickListener = pOnMenuItemClickListener;
    }

    /**
     * Places the items one under another, the column centred on the camera.
     */
    public void buildAnimations() {
        float y = mCamera.getHeight();
        for (IMenuItem menuItem : mMenuItems) {
            y -= ((Entity) menuItem).getHeight();
        }
        y /= 2;
        for (IMenuItem menuItem : mMenuItems) {
            final Entity entity = (Entity) menuItem;
            entity.setPosition((mCamera.getWidth() - entity.getWidth()) / 2, y);
            y += entity.getHeight();
        }
    }

    @Override
    public void reset() {
        super.reset();
        select(null);
    }

    /**
     * Touches go straight to the items here and never reach a child scene or registered touch
     * areas.
     */
    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        IMenuItem touched = null;
        for (IMenuItem menuItem : mMenuItems) {
            if (((Entity) menuItem).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                touched = menuItem;
            }
        }
        if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
            select(touched);
            return touched != null;
        }
        select(null);
        if (touched == null || !pSceneTouchEvent.isActionUp() || mOnMenuItemClickListener == null) {
            return false;
        }
        final Entity entity = (Entity) touched;
        return mOnMenuItemClickListener.onMenuItemClicked(this, touched,
                pSceneTouchEvent.getX() - entity.getX(), pSceneTouchEvent.getY() - entity.getY());
    }

    private void select(IMenuItem pMenuItem) {
        if (mSelectedMenuItem != null) {
            mSelectedMenuItem.onUnselected();
        }
        mSelectedMenuItem = pMenuItem;
        if (pMenuItem != null) {
            pMenuItem.onSelected();
        }
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
