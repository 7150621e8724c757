/*
 * Plays short bubble sounds through a SoundPool owned by a lazily created singleton. init prepares
 * it once, creating a Handler on the calling thread and loading the four raw sounds, each mapped
 * from resource id to pool id. playRandomBubble picks one and posts a DelayedPlay to that handler,
 * and pauseAll cancels pending posts and pauses playback. Every play path checks the remote sound
 * flag first.
 */
package com.obvanex.gameo.sound;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseIntArray;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.utils.Logger;

import java.util.Random;

public class SoundManager extends BaseManager {

    /**
     * Raw resource ids of the bubble sounds, which also serve as the keys into soundIdMap.
     */
    private static final Integer[] SOUND_IDS = { R.raw.bubble_pop_v1,
                                                 R.raw.bubble_pop_v2,
                                                 R.raw.bubble_pop_v3,
                                                 R.raw.bubble_pop_v4 };

    private static SoundManager instance;

    private SoundPool soundPool;
    private SparseIntArray soundIdMap;
    private Handler handler;
    private Random random;

    public static synchronized SoundManager getInstance() {
        if(instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }
    private SoundManager() {
        super();
    }

    @Override
    protected int getLogFlag() {
        return 512;
    }

    /**
     * Must run before any play or pause call, because those use the handler, pool and map set in
     * prepareManager.
     */
    public void init() {
        prepareManagerIfPossible();
    }

    public void playRandomBubble(float volume, long delay) {
        if(!isSoundEnabled()) {
            return;
        }
        if(Logger.isEnabled(getLogFlag())) {
            Logger.trace();
        }
        // There are two lookups: first a random resource id, then its SoundPool id. A resource
        // that was never loaded maps to 0.
        int randIndex = random.nextInt(SOUND_IDS.length);
        int randomSoundId = SOUND_IDS[randIndex];
        int soundId = soundIdMap.get(randomSoundId);
        playSoundDelayed(soundId, volume, delay);
    }

    public void pauseAll() {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.trace();
        }
        // A null token removes every pending delayed play, so queued bubbles do not start after
        // the pause.
        handler.removeCallbacksAndMessages(null);
        soundPool.autoPause();
    }

    /**
     * Builds an android.resource URI from the package name and a random resource id, using its own
     * Random, so it does not depend on init.
     */
    public Uri getRandomBubbleUri() {
        Random rand = new Random();
        int soundId = SOUND_IDS[rand.nextInt(SOUND_IDS.length)];
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + MainApplication.getAppContext().getPackageName()
                + "/" + soundId);

    }

    void playSound(int soundId, float volume) {
        if(!isSoundEnabled()) {
            return;
        }
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("Play sound id:" + soundId + ", volume:" + volume);
        }
        // Plays at the same volume on left and right, with priority 1, no loop and normal rate.
        soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
    }

    private void playSoundDelayed(int soundId, float volume, long delay) {
        if(!isSoundEnabled()) {
            return;
        }
        DelayedPlay delayedPlay = new DelayedPlay(this, soundId, volume);
        handler.postDelayed(delayedPlay, delay);
    }

    private boolean isSoundEnabled() {
        RemoteConfig config = RemoteConfig.getInstance();
        boolean isSoundEnabled = config.isSoundEffectEnabled();
        if(!isSoundEnabled) {
            if(Logger.isEnabled(getLogFlag())) {
                Logger.log("Sounds disabled");
            }
        }
        return isSoundEnabled;
    }

    @Override
    protected void prepareManager() {
        handler = new Handler();
        random = new Random();

        // Allows up to 10 simultaneous streams on the music stream; the last argument is the
        // source quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundIdMap = new SparseIntArray();

        for(int i = 0; i < SOUND_IDS.length; i++) {
            int rawSoundResId = SOUND_IDS[i];
            // SoundPool loads in the background, so a pool id returned here may not play until its
            // load finishes.
            int soundId = soundPool.load(MainApplication.getAppContext(), rawSoundResId, 1);
            soundIdMap.put(rawSoundResId, soundId);
        }
    }
}
