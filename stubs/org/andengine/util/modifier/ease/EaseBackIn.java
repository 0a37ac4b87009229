/*
 * Stand-in for AndEngine's EaseBackIn: pulls back a little before it goes.
 */
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
    private static final EaseBackIn INSTANCE = new EaseBackIn();

    private EaseBackIn() {
    }

    public static EaseBackIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        final float overshoot = 1.70158f;
        return t * t * ((overshoot + 1) * t - overshoot);
    }
}
