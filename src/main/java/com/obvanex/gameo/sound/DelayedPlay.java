/*
 * Runnable that plays a stored sound id at a stored volume through the manager when a handler runs
 * it later.
 */
package com.obvanex.gameo.sound;

class DelayedPlay implements Runnable {

    final SoundManager manager;
    final int soundId;
    final float volume;

    DelayedPlay(SoundManager manager, int soundId, float volume) {
        this.manager = manager;
        this.soundId = soundId;
        this.volume = volume;
    }

    @Override
    public void run() {
        manager.playSound(soundId, volume);
    }
}
