/*
 * Stops playback as a queued task, acting on the player's state under its lock and calling
 * onStopped only after the lock is released.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.async.task.BaseTask;
import com.ak.base.log.Logger;

final class StopTask extends BaseTask {

    private PlayerImp player;

    StopTask(PlayerImp player, String name) {
        super(name, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        int oldState = -1;
        synchronized (player) {
            // State 2 only clears startOnPrepare, states 4 and 6 stop the MediaPlayer, and any
            // other state leaves the player untouched.
            switch (player.state) {
                case 2:
                    player.startOnPrepare = false;
                    break;
                case 4:
                case 6:
                    boolean succ = false;
                    try {
                        player.mediaPlayer.stop();
                        Logger.log("PlayerImp stopped");

                        // The position is read right after stop and kept on the player so that
                        // onStopped can report it.
                        player.position = player.mediaPlayer.getCurrentPosition();
                        succ = true;
                    } catch (Throwable e) {
                        player.recover(Log.getStackTraceString(e));
                    }

                    // If stop threw, the progress task and state are left as recover leaves them.
                    if (succ) {
                        player.cancelProgressTask();
                        player.state = 7;
                    }

                    oldState = player.state;
                    break;
                default:
                    break;
            }
        }
        // Runs outside the lock and only when state is 7 after the stop branch; in state 2,
        // oldState stays -1 and no callback fires.
        if (oldState == 7)
            player.callback.onStopped(player.position);
    }
}
