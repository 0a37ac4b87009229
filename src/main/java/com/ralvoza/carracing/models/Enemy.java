/*
 * Holds an enemy's sprite, its position and its vertical speed; updateY copies positionY onto the
 * sprite.
 */
package com.ralvoza.carracing.models;

import org.andengine.entity.sprite.Sprite;

public class Enemy {
	public Sprite sprite;
	public float positionY;
	public float positionX;
	public float speedY;

	public void updateY() {
		sprite.setY(positionY);
	}



}
