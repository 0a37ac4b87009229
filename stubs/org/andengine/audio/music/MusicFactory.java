/*
 * Stand-in for AndEngine's MusicFactory: music from a file in the assets, played by Android's
 * MediaPlayer.
 */
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        return new Music(createMediaPlayerFromAsset(pContext, sAssetBasePath + pAssetPath));
    }

    /**
     * A player prepared on the asset's descriptor; the sounds use it too.
     */
    public static MediaPlayer createMediaPlayerFromAsset(Context pContext, String pAssetPath) throws IOException {
        try (AssetFileDescriptor descriptor = pContext.getAssets().openFd(pAssetPath)) {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            return mediaPlayer;
        }
    }
}
