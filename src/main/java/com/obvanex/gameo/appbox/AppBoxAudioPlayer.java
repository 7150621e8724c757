/*
 * Wraps a looping MediaPlayer behind the enabled flag: the constructor creates the player,
 * startPlayback starts it only while the ringer is in normal mode, pausePlayback pauses it, and
 * releasePlayer stops and frees it, then clears the reference.
 */
package com.obvanex.gameo.appbox;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obvanex.gameo.MainApplication;

public class AppBoxAudioPlayer {
    private AudioManager audioManager;
    private MediaPlayer player;
    /**
     * Every method checks this flag before touching player, so while it stays false no player is
     * created and the playback calls do nothing.
     */
    private boolean enabled = false;


    public AppBoxAudioPlayer() {
        audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        if (enabled) {
            player = MediaPlayer.create(MainApplication.getAppContext(), -1);
            player.setLooping(true);
        }
    }

    public void startPlayback() {
        // Silent and vibrate ringer modes suppress playback; only RINGER_MODE_NORMAL lets it
        // start.
        if (enabled && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            player.start();
        }
    }

    public void pausePlayback() {
        if (enabled) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (enabled && player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
