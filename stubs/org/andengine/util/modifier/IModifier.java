/*
 * Stand-in for AndEngine's IModifier: changes an item over time.
 */
package org.andengine.util.modifier;

public interface IModifier<T> {
    /**
     * Moves on by up to pSecondsElapsed and answers the seconds it used.
     */
    float onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    void reset();
}
