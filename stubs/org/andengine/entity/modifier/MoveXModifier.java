/*
 * Stand-in for AndEngine's MoveXModifier: moves an entity's x.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends SingleValueSpanEntityModifier {

    /**
     * No listener overload, unlike AndEngine's MoveXModifier.
     */
    public MoveXModifier(float pDuration, float pFromX, float pToX, IEaseFunction pEaseFunction) {
        super(pDuration, pFromX, pToX, null, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue) {
        pEntity.setX(pValue);
    }
}
