/*
 * Stand-in for AndEngine's TextureOptions: filtering, a drawing setting; nothing is drawn.
 */
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
}
