/*
 * Stand-in for AndEngine's Music, on Android's MediaPlayer.
 */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
    private final MediaPlayer mMediaPlayer;

    Music(MediaPlayer pMediaPlayer) {
        mMediaPlayer = pMediaPlayer;
    }

    public void play() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void setLooping(boolean pLooping) {
        mMediaPlayer.setLooping(pLooping);
    }

    /**
     * Sets the player directly; no MusicManager master volume is applied.
     */
    public void setVolume(float pVolume) {
        mMediaPlayer.setVolume(pVolume, pVolume);
    }
}
