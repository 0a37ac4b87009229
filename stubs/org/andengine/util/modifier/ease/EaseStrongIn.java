/*
 * Stand-in for AndEngine's EaseStrongIn: starts slowly, ends fast (fifth power).
 */
package org.andengine.util.modifier.ease;

public class EaseStrongIn implements IEaseFunction {
    private static final EaseStrongIn INSTANCE = new EaseStrongIn();

    private EaseStrongIn() {
    }

    public static EaseStrongIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return t * t * t * t * t;
    }
}
