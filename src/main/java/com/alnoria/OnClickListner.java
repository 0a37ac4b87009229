/*
 * Callback the touch sprites call on release, passing the touched sprite.
 */
package com.alnoria;

import org.andengine.entity.sprite.Sprite;

public interface OnClickListner {
    void onClick(Sprite sender);
}
