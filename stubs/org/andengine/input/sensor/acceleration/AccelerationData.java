/*
 * Stand-in for AndEngine's AccelerationData: one accelerometer reading, as the sensor gives it.
 */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
    private final float mX;

    public AccelerationData(float[] pValues) {
        mX = pValues[0];
    }

    public float getX() {
        return mX;
    }
}
