/*
 * Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another; time left
 * over by one goes on to the next.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mEntityModifiers;
    private int mCurrentIndex;

    /**
     * An empty list gives a modifier that is finished from the start; AndEngine's sequence
     * modifier throws IllegalArgumentException for it.
     */
    public SequenceEntityModifier(IEntityModifier... pEntityModifiers) {
        mEntityModifiers = pEntityModifiers;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        float secondsLeft = pSecondsElapsed;
        while (secondsLeft > 0 && !isFinished()) {
            final IEntityModifier current = mEntityModifiers[mCurrentIndex];
            secondsLeft -= current.onUpdate(secondsLeft, pItem);
            if (current.isFinished()) {
                mCurrentIndex++;
            }
        }
        return pSecondsElapsed - secondsLeft;
    }

    @Override
    public boolean isFinished() {
        return mCurrentIndex == mEntityModifiers.length;
    }

    @Override
    public void reset() {
        mCurrentIndex = 0;
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.reset();
        }
    }
}
