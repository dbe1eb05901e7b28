/*
 * Player events sent to a listener; most report the playback position at that moment, while
 * onPrepared gives the duration and video size.
 */
package com.ak.torch.videoplayer.callback;

public interface PlayerCallback {

    void onPreparing();

    void onPrepared(int duration, int width, int height);

    void onStarted(int position);

    void onProgress(int position);

    void onPaused(int position);

    void onResumed(int position);

    void onStopped(int position);

    void onBuffering(int position);

    void onCompleted(int duration);

    void onError(int position);

    void onReleased(int position);
}
