/*
 * Stand-in for AndEngine's LoopEntityModifier: runs its modifier again each time it ends, forever.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Only loops forever; AndEngine's also takes a loop count and a loop listener.
 */
public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mEntityModifier;

    public LoopEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifier = pEntityModifier;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        float secondsLeft = pSecondsElapsed;
        float secondsUsed;
        do {
            secondsUsed = mEntityModifier.onUpdate(secondsLeft, pItem);
            secondsLeft -= secondsUsed;
            if (mEntityModifier.isFinished()) {
                mEntityModifier.reset();
            }
        } while (secondsLeft > 0 && secondsUsed > 0);
        return pSecondsElapsed;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        mEntityModifier.reset();
    }
}
