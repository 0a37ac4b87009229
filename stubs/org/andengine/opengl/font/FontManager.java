/*
 * Stand-in for AndEngine's FontManager. There is no renderer, so no glyphs are uploaded: it is only
 * handed around.
 */
package org.andengine.opengl.font;

public class FontManager {
}
