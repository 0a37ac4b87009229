/*
 * Makes the vertical parallax background scroll on its own: each update adds a fixed rate times
 * the elapsed seconds to the parallax value. setPaused stops both this drift and the base class
 * update.
 */
package com.alnoria;

public class AutoVerticalParallaxBackground extends VerticalParallaxBackground {
    private final float mParallaxChangePerSecond;
    private boolean paused;


    public AutoVerticalParallaxBackground(float red, float green, float blue, float mParallaxChangePerSecond) {
        super(red, green, blue);
        this.mParallaxChangePerSecond = mParallaxChangePerSecond;
        paused = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (!paused) {
            super.onUpdate(pSecondsElapsed);
            // The rate is per second, so 50 per second over a 0.02-second frame moves the value by
            // 1.
            this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
        }
    }
}
