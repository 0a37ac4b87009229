/*
 * Stand-in for AndEngine's SingleValueSpanEntityModifier: takes one value of an entity from a start to
 * a target over a duration, shaped by an ease. It ends exactly at the target, then tells its listener.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
    private final float mDuration;
    private final float mFromValue;
    private final float mToValue;
    /**
     * Fixed at construction; AndEngine's modifiers also take more listeners later through
     * addModifierListener.
     */
    private final IEntityModifierListener mEntityModifierListener;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    protected SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mFromValue = pFromValue;
        mToValue = pToValue;
        mEntityModifierListener = pEntityModifierListener;
        mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
    }

    /**
     * AndEngine's also declares onSetInitialValue and passes the percentage done; here only the
     * item and value.
     */
    protected abstract void onSetValue(IEntity pEntity, float pValue);

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            if (mEntityModifierListener != null) {
                mEntityModifierListener.onModifierStarted(this, pItem);
            }
        }
        final float secondsLeft = mDuration - mSecondsElapsed;
        if (pSecondsElapsed < secondsLeft) {
            mSecondsElapsed += pSecondsElapsed;
            onSetValue(pItem, mFromValue + (mToValue - mFromValue) * mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
            return pSecondsElapsed;
        }
        mSecondsElapsed = mDuration;
        mFinished = true;
        onSetValue(pItem, mToValue);
        if (mEntityModifierListener != null) {
            mEntityModifierListener.onModifierFinished(this, pItem);
        }
        return secondsLeft;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }
}
