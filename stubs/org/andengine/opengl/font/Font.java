/*
 * Stand-in for AndEngine's Font: measures text in a typeface at a size. No glyphs are drawn.
 */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
    private final Paint mPaint = new Paint();

    public Font(Typeface pTypeface, float pSize, boolean pAntiAlias) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
    }

    public void load() {
    }

    public float getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public float measureText(CharSequence pText) {
        return mPaint.measureText(pText, 0, pText.length());
    }
}
