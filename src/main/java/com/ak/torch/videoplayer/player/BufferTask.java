/*
 * Runs a prepare pass on the shared PlayerImp as a queued task and tells the callback it is
 * preparing when prepare returns 2.
 */
package com.ak.torch.videoplayer.player;

import com.ak.async.task.BaseTask;

final class BufferTask extends BaseTask {

    private PlayerImp player;

    BufferTask(PlayerImp player, String name) {
        super(name, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        if (player.prepare(false) == 2) {
            player.callback.onPreparing();
        }
    }
}
