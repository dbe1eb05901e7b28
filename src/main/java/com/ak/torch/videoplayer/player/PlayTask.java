/*
 * Starts playback on a dispatched task through PlayerImp.startPlayback and maps the returned state
 * to callbacks: 2 means preparation began and 4 means playback started.
 */
package com.ak.torch.videoplayer.player;

import com.ak.async.task.BaseTask;

final class PlayTask extends BaseTask {

    private PlayerImp player;
    private Object soundFlag;

    PlayTask(PlayerImp player, String name, Object soundFlag) {
        super(name, 99);
        this.player = player;
        this.soundFlag = soundFlag;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        // Any other result raises no callback here, including the -1 returned when the player is
        // already preparing.
        switch (player.startPlayback(soundFlag)) {
            case 2:
                player.callback.onPreparing();
                break;
            case 4:
                player.completed = false;
                player.reportStarted();
                break;
            default:
                break;
        }
    }
}
