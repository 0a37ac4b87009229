/*
 * Stand-in for AndEngine's IMenuItem: an entry of a MenuScene, known by its id.
 */
package org.andengine.entity.scene.menu.item;

public interface IMenuItem {
    int getID();

    void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);

    void onSelected();

    void onUnselected();
}
