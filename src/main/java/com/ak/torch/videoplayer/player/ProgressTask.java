/*
 * Reports playback progress on a timer: each run reads the current position under the player's
 * lock and saves it on the player.
 */
package com.ak.torch.videoplayer.player;

import java.util.TimerTask;

/**
 * 播放中每隔一段时间上报播放进度
 */
final class ProgressTask extends TimerTask {

    private PlayerImp player;

    ProgressTask(PlayerImp player) {
        this.player = player;
    }

    @Override
    public final void run() {
        int position;
        synchronized (player) {
            // Only state 4 reads a position; a released player is skipped so its media player is
            // not touched.
            if (player.released || player.state != 4)
                return;

            player.position = player.mediaPlayer.getCurrentPosition();
            position = player.position;
        }
        // Called after the lock is released, so listener code never holds the player's monitor.
        player.callback.onProgress(position);
    }
}
