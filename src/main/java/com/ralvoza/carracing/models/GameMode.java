/*
 * The four modes a GameScene can be started in from the mode menu.
 */
package com.ralvoza.carracing.models;

public enum GameMode {
	CAMPAIGN,
	SURVIVAL,
	TIME_TRIAL,
	FREE_RIDE
}
