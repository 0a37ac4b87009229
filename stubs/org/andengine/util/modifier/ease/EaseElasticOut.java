/*
 * Stand-in for AndEngine's EaseElasticOut: overshoots and springs back to rest.
 */
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
    private static final EaseElasticOut INSTANCE = new EaseElasticOut();

    private EaseElasticOut() {
    }

    public static EaseElasticOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        // Unlike AndEngine, the end is not pinned: t = 1 gives about 1.0005, not exactly 1.
        final float t = pSecondsElapsed / pDuration;
        final double period = 0.3;
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
