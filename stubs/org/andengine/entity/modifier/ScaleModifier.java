/*
 * Stand-in for AndEngine's ScaleModifier: scales an entity around its centre.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Scales both axes alike; AndEngine's ScaleModifier also takes separate x and y spans.
 */
public class ScaleModifier extends SingleValueSpanEntityModifier {

    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        super(pDuration, pFromScale, pToScale, null, null);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEaseFunction pEaseFunction) {
        super(pDuration, pFromScale, pToScale, null, pEaseFunction);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pFromScale, pToScale, pEntityModifierListener, null);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
        super(pDuration, pFromScale, pToScale, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue) {
        pEntity.setScale(pValue);
    }
}
