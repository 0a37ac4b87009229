/*
 * Stand-in for AndEngine's SimpleLayoutGameActivity: an Activity that makes the engine from
 * onCreateEngineOptions, shows its layout with the engine's view in it, loads the resources, sets the
 * first scene, and starts and stops the engine with the activity. Nothing is drawn.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {
    protected Engine mEngine;
    private SensorEventListener mAccelerationSensorListener;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        setContentView(getLayoutID());
        ((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setEngine(mEngine);
        // Resources and the first scene are made here, inside onCreate, whereas AndEngine makes
        // them later, once the render surface exists.
        onCreateResources();
        mEngine.setScene(onCreateScene());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        onPauseGame();
        super.onPause();
    }

    public void onResumeGame() {
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    /**
     * Hands the device's accelerometer to one listener, in place of any earlier one. Answers false
     * when the device has none.
     */
    public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
        disableAccelerationSensor();
        final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        mAccelerationSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent pSensorEvent) {
                pAccelerationListener.onAccelerationChanged(new AccelerationData(pSensorEvent.values));
            }

            @Override
            public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
            }
        };
        return sensorManager.registerListener(mAccelerationSensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerationSensor() {
        if (mAccelerationSensorListener == null) {
            return false;
        }
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mAccelerationSensorListener);
        mAccelerationSensorListener = null;
        return true;
    }
}
