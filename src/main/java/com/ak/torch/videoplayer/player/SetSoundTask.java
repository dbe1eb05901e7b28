/*
 * Applies the mute setting on a dispatched task while holding the player's monitor. It stores
 * soundEnabled and sets both channels to full volume (1) or silence (0).
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.async.task.BaseTask;
import com.ak.base.log.Logger;

final class SetSoundTask extends BaseTask {

    private PlayerImp player;
    private boolean enabled;

    SetSoundTask(PlayerImp player, String name, boolean enabled) {
        super(name, 99);
        this.player = player;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        synchronized (player) {
            // The flag is stored before setVolume, so it keeps the new value even when setVolume
            // throws and recover resets the player.
            player.soundEnabled = enabled;

            float volume = enabled ? 1 : 0;
            try {
                player.mediaPlayer.setVolume(volume, volume);
                Logger.log("PlayerImp set volume");
            } catch (Throwable e) {
                player.recover(Log.getStackTraceString(e));
            }
        }
    }
}
