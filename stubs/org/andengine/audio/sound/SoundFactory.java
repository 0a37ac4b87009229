/*
 * Stand-in for AndEngine's SoundFactory: sounds from files in the assets, each on its own MediaPlayer.
 */
package org.andengine.audio.sound;

import android.content.Context;

import org.andengine.audio.music.MusicFactory;

import java.io.IOException;

public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        return new Sound(MusicFactory.createMediaPlayerFromAsset(pContext, sAssetBasePath + pAssetPath));
    }
}
