package com.ak.torch.videoplayer.player;

import com.ak.async.task.BaseTask;

final class ResumeTask extends BaseTask {

    private PlayerImp player;
    private Object data;

    ResumeTask(PlayerImp player, String name, Object data) {
        super(name, 99);
        this.player = player;
        this.data = data;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        int oldState = -1;
        synchronized (player) {
            if (player.state == 6) {
                if (data != null && data instanceof Boolean) {
                    player.setSoundEnabled((Boolean) data);
                }

                player.startAt(player.position);
                oldState = player.state;
            }
        }
        if (oldState == 4)
            player.callback.onResumed(player.position);
    }
}
