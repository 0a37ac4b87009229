/*
 * Stand-in for AndEngine's IEntity: what modifiers and their listeners use of an entity.
 */
package org.andengine.entity;

public interface IEntity {
    int TAG_INVALID = Integer.MIN_VALUE;

    int getTag();

    void setX(float pX);

    void setY(float pY);

    void setScale(float pScale);
}
