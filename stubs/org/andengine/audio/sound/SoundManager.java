/*
 * Stand-in for AndEngine's SoundManager: each Sound has its own MediaPlayer, so there is nothing to
 * manage; it is only handed to the factory.
 */
package org.andengine.audio.sound;

public class SoundManager {
}
