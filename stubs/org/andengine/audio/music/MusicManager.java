/*
 * Stand-in for AndEngine's MusicManager: each Music has its own MediaPlayer, so there is nothing to
 * manage; it is only handed to the factory.
 */
package org.andengine.audio.music;

public class MusicManager {
}
