/*
 * Stand-in for AndEngine's Sound, on Android's MediaPlayer: each play starts it from the beginning.
 */
package org.andengine.audio.sound;

import android.media.MediaPlayer;

public class Sound {
    private final MediaPlayer mMediaPlayer;

    Sound(MediaPlayer pMediaPlayer) {
        mMediaPlayer = pMediaPlayer;
    }

    /**
     * The factory makes a Sound only once its player is prepared.
     */
    public boolean isLoaded() {
        return true;
    }

    public void play() {
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
    }

    public void setVolume(float pVolume) {
        mMediaPlayer.setVolume(pVolume, pVolume);
    }
}
