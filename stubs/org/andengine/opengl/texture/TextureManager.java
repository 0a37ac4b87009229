/*
 * Stand-in for AndEngine's TextureManager. There is no renderer, so nothing is uploaded: it is only
 * handed around.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
