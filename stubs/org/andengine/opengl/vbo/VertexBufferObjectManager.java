/*
 * Stand-in for AndEngine's VertexBufferObjectManager. There is no renderer, so no vertex buffers: it
 * is only handed around.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
