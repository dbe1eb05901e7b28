/*
 * Resumes a paused player on a dispatched task. Only in state 6 does it apply an optional Boolean
 * sound flag and restart from the position PauseTask saved. onResumed is raised outside the lock,
 * and only if startAt reached state 4.
 */
package com.ak.torch.videoplayer.player;

import com.ak.async.task.BaseTask;

final class ResumeTask extends BaseTask {

    private PlayerImp player;
    private Object soundFlag;

    ResumeTask(PlayerImp player, String name, Object soundFlag) {
        super(name, 99);
        this.player = player;
        this.soundFlag = soundFlag;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        int oldState = -1;
        synchronized (player) {
            if (player.state == 6) {
                if (soundFlag instanceof Boolean) {
                    player.setSoundEnabled((Boolean) soundFlag);
                }

                player.startAt(player.position);
                oldState = player.state;
            }
        }
        if (oldState == 4)
            player.callback.onResumed(player.position);
    }
}
