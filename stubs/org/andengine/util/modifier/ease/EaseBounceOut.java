/*
 * Stand-in for AndEngine's EaseBounceOut: arrives and bounces to rest.
 */
package org.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
    private static final EaseBounceOut INSTANCE = new EaseBounceOut();

    private EaseBounceOut() {
    }

    public static EaseBounceOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float u = pSecondsElapsed / pDuration;
        if (u < 1 / 2.75f) {
            return 7.5625f * u * u;
        } else if (u < 2 / 2.75f) {
            u -= 1.5f / 2.75f;
            return 7.5625f * u * u + 0.75f;
        } else if (u < 2.5f / 2.75f) {
            u -= 2.25f / 2.75f;
            return 7.5625f * u * u + 0.9375f;
        }
        u -= 2.625f / 2.75f;
        return 7.5625f * u * u + 0.984375f;
    }
}
