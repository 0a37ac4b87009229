/*
 * Stand-in for AndEngine's IAccelerationListener: hears the accelerometer.
 */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
    void onAccelerationChanged(AccelerationData pAccelerationData);
}
