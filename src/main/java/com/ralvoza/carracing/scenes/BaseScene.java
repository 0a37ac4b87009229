/*
 * Base for the game's scenes. A constructor stores the activity and, unless auto-load is turned
 * off, runs onStartLoad. onStartLoad copies the camera size, engine and buffer manager from the
 * activity, then calls loadResources, initObjects, initLayouts and registerEvents in that order.
 * The push, pop, pause, resume and back hooks do nothing by default.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {

    protected GameActivity mActivity;

    /**
     * These defaults hold only until onStartLoad replaces them with the activity's camera size.
     */
    protected int CAMERA_WIDTH = 720;
    protected int CAMERA_HEIGHT = 480;

    protected VertexBufferObjectManager vertexBufferObjectManager;
    protected Engine mEngine;

    public BaseScene(GameActivity gameActivity) {
        mActivity = gameActivity;
        onStartLoad();
    }

    /**
     * With isAutoLoad false, the subclass must call onStartLoad itself, or no layout is built and
     * the engine fields stay null.
     */
    public BaseScene(GameActivity gameActivity, boolean isAutoLoad) {
        mActivity = gameActivity;
        if (isAutoLoad) {
            onStartLoad();
        }
    }

    /**
     * This runs inside the superclass constructor, before subclass field initializers. A field
     * that one of these hooks sets must not have an explicit initializer, or that initializer
     * would overwrite it afterwards.
     */
    protected void onStartLoad() {
        CAMERA_WIDTH = mActivity.CAMERA_WIDTH;
        CAMERA_HEIGHT = mActivity.CAMERA_HEIGHT;

        mEngine = mActivity.getEngine();
        vertexBufferObjectManager = mActivity.getVertexBufferObjectManager();

        loadResources();
        // initObjects runs before initLayouts so that listeners already exist when the layout
        // hands them to buttons.
        initObjects();
        initLayouts();
        registerEvents();
    }

    public abstract void loadResources();
    public void initObjects() {};

    public abstract void initLayouts();


    // duration for a move at a constant speed of 820 units per second
    protected float getModifierTime(float distance) {
        return Math.abs(distance) / 820.0f;
    }

    public abstract void registerEvents();

    //event from system
    public void onResumeGame() {}
    public void onPauseGame() {}
    public void onPush() {}
    public void onPop() {}
    public boolean onBackPressed() {return false;}

}
