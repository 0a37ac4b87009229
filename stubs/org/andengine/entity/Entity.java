/*
 * Stand-in for AndEngine's Entity (GLES2 API, top-left coordinates): a node of the scene graph with a
 * position relative to its parent, a size, a scale around its centre, a colour, visibility and a tag.
 * Each frame it runs its modifiers and update handlers, then its children. Rotation, colour and z
 * index are kept for a renderer; there is none, nothing is drawn.
 */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

import java.util.ArrayList;

public class Entity implements IEntity {
    protected float mWidth;
    protected float mHeight;
    private float mX;
    private float mY;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mRotation;
    private final float[] mColor = {1, 1, 1};
    private boolean mVisible = true;
    private int mTag = TAG_INVALID;
    private int mZIndex;
    private Entity mParent;
    private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    @Override
    public void setX(float pX) {
        mX = pX;
    }

    @Override
    public void setY(float pY) {
        mY = pY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mColor[0] = pRed;
        mColor[1] = pGreen;
        mColor[2] = pBlue;
    }

    public void setColor(Color pColor) {
        setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public int getTag() {
        return mTag;
    }

    public void setTag(int pTag) {
        mTag = pTag;
    }

    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public Entity getParent() {
        return mParent;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(Entity pEntity) {
        pEntity.detachSelf();
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(Entity pEntity) {
        if (mChildren.remove(pEntity)) {
            pEntity.mParent = null;
            return true;
        }
        return false;
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /**
     * Puts the modifiers and update handlers back to their start.
     */
    public void reset() {
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.reset();
        }
        for (IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.reset();
        }
    }

    /**
     * A finished modifier is removed after it ran; what its listener registers runs from the next frame.
     */
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier entityModifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            entityModifier.onUpdate(pSecondsElapsed, this);
            if (entityModifier.isFinished()) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (Entity child : new ArrayList<Entity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Scene coordinates of a point given in this entity's own; the scale works around the centre.
     */
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        final float x = mX + mWidth / 2 + (pX - mWidth / 2) * mScaleX;
        final float y = mY + mHeight / 2 + (pY - mHeight / 2) * mScaleY;
        return mParent == null ? new float[] {x, y} : mParent.convertLocalToSceneCoordinates(x, y);
    }

    /**
     * Whether the scene point lies in this entity's box.
     */
    public boolean contains(float pX, float pY) {
        final float[] min = convertLocalToSceneCoordinates(0, 0);
        final float[] max = convertLocalToSceneCoordinates(mWidth, mHeight);
        return pX >= min[0] && pX <= max[0] && pY >= min[1] && pY <= max[1];
    }

    /**
     * Called for a touch on a registered touch area; answers whether it was handled.
     */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
