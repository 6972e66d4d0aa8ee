package com.beltevik.propelit.commons.camera.video;

/**
 * Playback events of VideoPlaybackManager; they may arrive off the UI thread.
 */
public interface PlaybackHandler {

    void onPreparePlayback();

    void onVideoCompleted();
}
