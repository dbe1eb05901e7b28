/*
 * Wraps one Android MediaPlayer for a single data source as a state machine, using the codes
 * listed on the state field. Public methods return at once when released; otherwise they dispatch
 * a task through TaskDispatcher. Those tasks and the MediaPlayer listener methods change the
 * shared fields while holding this object's monitor, and they mostly call PlayerCallback after
 * leaving it. Failures go through recover, which resets the player and reopens the source into
 * state 0. From there, play prepares again and resumes at the saved position. While playing, a
 * ProgressTask runs on a Timer every 500 ms.
 */
package com.ak.torch.videoplayer.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.ak.async.TaskDispatcher;
import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.callback.PlayerCallback;

import java.util.Timer;
import java.util.TimerTask;

public final class PlayerImp implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    MediaPlayer mediaPlayer = null;
    /**
     * Last saved playback position in ms. PauseTask and release write it, ResumeTask restarts from
     * it, and recover passes it to onError.
     */
    int position = 0;

    int pendingSeek = 0; // 等待seek的位置，在seekAndStart中转存为startPosition

    //开始播放进度
    private int startPosition = 0;
    private int duration = 0;
    private String dataSource = "";
    /**
     * When true, onPrepared starts playback at once. PauseTask clears it, so a pause during
     * preparation leaves the player at state 3.
     */
    boolean startOnPrepare = false;
    // -1 已销毁或数据源失败, 0 出错重置, 1 初始, 2 准备中, 3 已准备, 4 播放中, 6 暂停, 7 停止, 8 播放完成
    int state = 1;
    PlayerCallback callback = null;
    boolean soundEnabled = true;
    /**
     * One timer serves the player's whole lifetime. Each start schedules a new ProgressTask on it,
     * and release cancels it and sets it to null.
     */
    private Timer progressTimer = new Timer();
    private TimerTask progressTask = null;
    private int progressInterval = 500;

    int extraCount = 0;
    boolean completed = false;
    boolean released = false;

    public PlayerImp(PlayerCallback callback, String dataSource) {
        this.dataSource = dataSource;
        this.mediaPlayer = new MediaPlayer();
        //设置初始化监听
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        this.callback = callback;
        openSource();
    }

    private void openSource() {
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (Throwable e) {
            Logger.log("PlayerImp init failed: " + Log.getStackTraceString(e));
            state = -1;
        }
    }

    public final void buffer() {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new BufferTask(this, "player_imp_buffer"));
    }

    /**
     * Begins async preparation from state 1 or 7, or from state 0 only when starting. It returns 2
     * on success, the state recover left on failure, or -1 when the current state does not allow
     * preparing.
     */
    int prepare(boolean isStart) {
        synchronized (this) {
            switch (state) {
                case 0:
                    // Example: an error at 12000 ms leaves state 0 with position 12000. Play then
                    // sets pendingSeek to 12000, startAt later seeks there, and reportStarted
                    // reports 12000.
                    if (isStart)
                        pendingSeek = position;
                    else
                        return -1;
                    break;
                case 1:
                case 7:
                    break;
                default:
                    return -1;
            }

            try {
                mediaPlayer.prepareAsync();
                Logger.log("PlayerImp prepared Async");
            } catch (Throwable e) {
                recover(Log.getStackTraceString(e));
                return state;
            }

            // This is set only after prepareAsync succeeds, so a failed prepare leaves no pending
            // auto-start.
            startOnPrepare = isStart;
            state = 2;

            return state;
        }
    }

    public final void play(Object soundFlag) {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new PlayTask(this, "player_imp_play", soundFlag));
    }

    /**
     * Runs under the monitor, called by PlayTask and by onPrepared, and returns the resulting
     * state. Unprepared states start preparation, and state 2 only flags auto-start and returns
     * -1. Prepared, playing, paused and completed states seek to pendingSeek and start;
     * pendingSeek is 0 unless prepare set it.
     */
    final int startPlayback(Object soundFlag) {
        synchronized (this) {
            switch (state) {
                case 0:
                case 1:
                case 7:
                    if (soundFlag instanceof Boolean) {
                        // This queues a SetSoundTask rather than changing the volume here. A null
                        // flag, as onPrepared passes, leaves the sound setting as it is.
                        setSoundEnabled((Boolean) soundFlag);
                    }

                    prepare(true);
                    return state;
                case 2:
                    startOnPrepare = true;
                    break;
                case 3:
                case 4:
                case 6:
                case 8:
                    if (soundFlag instanceof Boolean) {
                        setSoundEnabled((Boolean) soundFlag);
                    }

                    startAt(pendingSeek);
                    return state;
                default:
                    break;
            }

            return -1;
        }
    }

    public final void pause() {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new PauseTask(this, "player_imp_pause"));
    }

    public final void resume(Object soundFlag) {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new ResumeTask(this, "player_imp_continue", soundFlag));
    }

    public final void stop() {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new StopTask(this, "player_imp_stop"));
    }

    /**
     * The progress task is replaced and state set to 4 only when seek and start succeed; on
     * failure, recover has already reset the player. A cancelled TimerTask cannot be scheduled
     * again, so each start creates a new ProgressTask, which fires at once and then every
     * progressInterval ms.
     */
    void startAt(int seek) {
        if (!seekAndStart(seek))
            return;

        cancelProgressTask();

        progressTask = new ProgressTask(this);
        progressTimer.schedule(progressTask, 0, progressInterval);

        state = 4;
    }

    /**
     * seek到指定位置并开始播放，失败时返回false
     */
    private boolean seekAndStart(int seek) {
        try {
            mediaPlayer.seekTo(seek);
            mediaPlayer.start();
            Logger.log("PlayerImp started");

            // Moves the resume point into startPosition so that reportStarted reports it once.
            // With no pending seek, startPosition is left as it was.
            if (pendingSeek != 0) {
                startPosition = pendingSeek;
                pendingSeek = 0;
            }

            return true;
        } catch (Throwable e) {
            recover(Log.getStackTraceString(e));
            return false;
        }
    }

    public final boolean isSoundEnabled() {
        synchronized (this) {
            return soundEnabled;
        }
    }

    public final void setSoundEnabled(boolean enabled) {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new SetSoundTask(this, "player_imp_set_sound", enabled));
    }

    public final void setVolume(float volume) {
        if (this.released)
            return;

        TaskDispatcher.getInstance().dispatch(new SetVolumeTask(this, "player_imp_set_volume", volume));
    }

    public final void setDisplay(Surface surface) {
        if (this.released)
            return;

        String name = (surface == null) ? "null" : "surface";
        TaskDispatcher.getInstance().dispatch(new SetDisplayTask(this, "player_imp_set_displayer_" + name, surface));
    }

    final void cancelProgressTask() {
        if (progressTask != null)
            progressTask.cancel();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        Logger.log("PlayerImp has prepared,width: " + videoWidth + " height: " + videoHeight);


        // Stays -1 when the event is ignored. The callbacks below run outside the lock and rely on
        // this snapshot.
        int newState = -1;

        synchronized (this) {
            if (this.released)
                return;

            // Ignores prepare events that arrive after recover, release or another state change
            // has moved the player out of state 2.
            if (state != 2)
                return;

            duration = mp.getDuration();
            state = 3;
            newState = state;

            if (startOnPrepare) {
                startOnPrepare = false;
                // Re-enters the monitor this thread already holds. With state 3, this goes
                // straight to startAt, so newState becomes 4. If starting fails, it becomes
                // another state and no prepared callback is sent.
                startPlayback(null);
                newState = state;
            }
        }
        switch (newState) {
            case 3:
                // 预缓冲或者资源预加载方式
                callback.onPrepared(duration, videoWidth, videoHeight);
                break;
            case 4:
                // Cleared so that the next completion is reported again.
                completed = false;

                callback.onPrepared(duration, videoWidth, videoHeight);
                reportStarted();
                break;
        }
    }

    /**
     * 上报开始播放的进度，之后清零
     */
    final void reportStarted() {
        callback.onStarted(startPosition);
        startPosition = 0;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.released)
            return;

        // percent covers the whole media: 40 with a 60000 ms duration gives 24000. duration is 0
        // until onPrepared, so earlier updates report 0.
        final int secondaryProgress = percent * duration / 100;
        callback.onBuffering(secondaryProgress);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            if (this.released)
                return;

            cancelProgressTask();
            state = 8;
        }

        // The completed flag suppresses repeated onCompleted calls until a new start clears it.
        if (completed)
            return;

        completed = true;

        callback.onCompleted(duration);
    }

    /**
     * 出现错乱情况，直接调用reset方法刷新mediaPlayer。
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.released)
            return true;

        recover("onError what: " + what + " extra: " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    void recover(String reason) {
        synchronized (this) {
            // -1 means the player is released or the source could not be set, so there is nothing
            // to reset.
            if (state == -1)
                return;

            Logger.log("PlayerImp error,reset: " + reason);
            cancelProgressTask();

            try {
                mediaPlayer.reset();
            } catch (Throwable ignore) {
            }
            // State 0 lets prepare(true) restart from the saved position. If openSource fails
            // here, it sets -1 instead.
            state = 0;
            openSource();
        }


        // 通知Callback播放器已重置
        callback.onError(position);
    }

    /**
     * Only the first call tears down the timer, the task and the MediaPlayer; later calls and
     * queued tasks see released and return. onReleased is sent outside the lock, only when the
     * player was playing or paused, with the position read just before stop.
     */
    public final void release() {
        int oldState;
        synchronized (this) {
            if (this.released)
                return;

            this.released = true;

            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;

            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }

            try {
                position = mediaPlayer.getCurrentPosition();

                mediaPlayer.stop();
            } catch (Throwable ignore) {
            } finally {
                // In finally, so the native player is released even when getCurrentPosition or
                // stop throws.
                mediaPlayer.release();
                mediaPlayer = null;
            }

            oldState = state;
            state = -1;

            Logger.log("PlayerImp has destroyed");
        }
        if (oldState == 4 || oldState == 6) {
            callback.onReleased(position);
        }
    }

    public final int getState() {
        synchronized (this) {
            return state;
        }
    }
}
