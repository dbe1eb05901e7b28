/*
 * Hands a Surface to the player's MediaPlayer as a queued task, doing nothing once the player is
 * released.
 */
package com.ak.torch.videoplayer.player;

import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.ak.async.task.BaseTask;
import com.ak.base.log.Logger;

final class SetDisplayTask extends BaseTask {

    private PlayerImp player;
    private Surface surface;

    SetDisplayTask(PlayerImp player, String name, Surface surface) {
        super(name, 99);
        this.player = player;
        this.surface = surface;
    }

    @Override
    @RequiresApi(api = 14)
    public final void run() {
        if (player.released)
            return;

        try {
            player.mediaPlayer.setSurface(surface);
            Logger.log("PlayerImp set surface");
        } catch (Throwable e) {
            // Any Throwable from setSurface is passed as stack-trace text to recover, not thrown
            // out of the task.
            player.recover(Log.getStackTraceString(e));
        }
    }
}
