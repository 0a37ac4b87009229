package com.alnoria;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

import java.util.ArrayList;

/**
 * A background of layers scrolling down the screen: each layer moves by the parallax value times its
 * factor, wrapping at its shape's height.
 */
public class VerticalParallaxBackground extends Background {
    private final ArrayList<VerticalParallaxEntity> mParallaxEntities = new ArrayList<VerticalParallaxEntity>();
    protected float mParallaxValue;

    public VerticalParallaxBackground(float red, float green, float blue) {
        super(red, green, blue);
    }

    /**
     * Callers pass how far the layers move in this step, so the value is added to the offset.
     */
    public void setParallaxValue(float parallaxValue) {
        mParallaxValue += parallaxValue;
    }

    public void attachVerticalParallaxEntity(VerticalParallaxEntity parallaxEntity) {
        mParallaxEntities.add(parallaxEntity);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        for (VerticalParallaxEntity parallaxEntity : mParallaxEntities) {
            parallaxEntity.onUpdate(pSecondsElapsed, mParallaxValue);
        }
    }

    public static class VerticalParallaxEntity {
        private final float mParallaxFactor;
        private final Entity mShape;
        private final int mDirection;
        private final float mShapeY;

        /**
         * A direction of 1 scrolls the shape down, -1 up.
         */
        public VerticalParallaxEntity(float parallaxFactor, Entity shape, int direction) {
            mParallaxFactor = parallaxFactor;
            mShape = shape;
            mDirection = direction;
            mShapeY = shape.getY();
        }

        public Entity getShape() {
            return mShape;
        }

        /**
         * Runs the shape's own modifiers, then moves it to where the offset puts it, within one
         * shape height of its starting place.
         */
        private void onUpdate(float pSecondsElapsed, float parallaxValue) {
            mShape.onUpdate(pSecondsElapsed);
            float height = mShape.getHeight();
            float offset = (parallaxValue * mParallaxFactor * mDirection) % height;
            mShape.setY(mShapeY + (offset < 0 ? offset + height : offset));
        }
    }
}
