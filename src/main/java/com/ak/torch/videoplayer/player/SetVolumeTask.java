/*
 * Applies one volume level to both channels of the player's MediaPlayer as a queued task, skipping
 * released players and sending failures to recover.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.async.task.BaseTask;
import com.ak.base.log.Logger;

final class SetVolumeTask extends BaseTask {

    private PlayerImp player;
    private float volume;

    SetVolumeTask(PlayerImp player, String name, float volume) {
        super(name, 99);
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        // Locking on the player keeps this call from running alongside other blocks that
        // synchronize on the same PlayerImp, such as the stop task.
        synchronized (player) {
            try {
                player.mediaPlayer.setVolume(volume, volume);
                Logger.log("PlayerImp set volume");
            } catch (Throwable e) {
                player.recover(Log.getStackTraceString(e));
            }
        }
    }
}
