/*
 * Stand-in for AndEngine's Color.
 */
package org.andengine.util.color;

/**
 * Unlike AndEngine's Color, this one keeps no alpha and has no setters.
 */
public class Color {
    public static final int WHITE_ABGR_PACKED_INT = 0xFFFFFFFF;

    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public Color(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }
}
