/*
 * Stand-in for AndEngine's Scene: the root of what the engine shows, with a background, touch areas
 * and an optional child scene on top (a modal child holds back the parent's update or touches).
 */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

public class Scene extends Entity {
    private Background mBackground;
    private boolean mBackgroundEnabled = true;
    private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;
    private Entity mBoundTouchArea;
    private Scene mParentScene;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    public Background getBackground() {
        return mBackground;
    }

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    public ArrayList<Entity> getTouchAreas() {
        return mTouchAreas;
    }

    public void registerTouchArea(Entity pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionMoveEnabled = pEnabled;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    /**
     * Drawing is not done, so pModalDraw has no effect.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        pChildScene.mParentScene = this;
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        if (mChildScene != null) {
            mChildScene.mParentScene = null;
            mChildScene = null;
        }
    }

    /**
     * Leaves the scene this one is the child of.
     */
    public void back() {
        clearChildScene();
        if (mParentScene != null) {
            mParentScene.clearChildScene();
        }
    }

    @Override
    public void reset() {
        super.reset();
        clearChildScene();
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        final Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            if (mBackground != null && mBackgroundEnabled) {
                mBackground.onUpdate(pSecondsElapsed);
            }
            super.onUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * A touch goes to the child scene first, then to the area bound by an earlier touch, else to the
     * topmost visible touch area holding the point.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
            return true;
        }
        final boolean released = !pSceneTouchEvent.isActionDown() && !pSceneTouchEvent.isActionMove();
        // One bound area serves every finger, as these touch events carry no pointer ID;
        // AndEngine's Scene keeps one binding per pointer ID.
        if (mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
            final Entity boundTouchArea = mBoundTouchArea;
            if (released) {
                mBoundTouchArea = null;
            }
            return onAreaTouchEvent(boundTouchArea, pSceneTouchEvent);
        }
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            final Entity touchArea = mTouchAreas.get(i);
            if (isShown(touchArea) && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
                if ((pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDownEnabled)
                        || (pSceneTouchEvent.isActionMove() && mTouchAreaBindingOnActionMoveEnabled)) {
                    mBoundTouchArea = touchArea;
                }
                return true;
            }
        }
        // An unhandled touch ends here, since this stub has no scene touch listener; AndEngine's
        // Scene passes such a touch to its scene touch listener.
        return false;
    }

    private static boolean onAreaTouchEvent(Entity pTouchArea, TouchEvent pSceneTouchEvent) {
        final float[] origin = pTouchArea.convertLocalToSceneCoordinates(0, 0);
        return pTouchArea.onAreaTouched(pSceneTouchEvent,
                (pSceneTouchEvent.getX() - origin[0]) / pTouchArea.getScaleX(),
                (pSceneTouchEvent.getY() - origin[1]) / pTouchArea.getScaleX());
    }

    private static boolean isShown(Entity pEntity) {
        for (Entity entity = pEntity; entity != null; entity = entity.getParent()) {
            if (!entity.isVisible()) {
                return false;
            }
        }
        return true;
    }
}
