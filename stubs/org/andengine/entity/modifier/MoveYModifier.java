/*
 * Stand-in for AndEngine's MoveYModifier: moves an entity's y.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends SingleValueSpanEntityModifier {

    /**
     * Unlike AndEngine's, no overload without an ease function.
     */
    public MoveYModifier(float pDuration, float pFromY, float pToY, IEaseFunction pEaseFunction) {
        super(pDuration, pFromY, pToY, null, pEaseFunction);
    }

    public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
        super(pDuration, pFromY, pToY, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue) {
        pEntity.setY(pValue);
    }
}
