/*
 * Binds one MediaPlayer at a time to the holder of an AdaptiveSurfaceView. setupPlayback replaces
 * the player and prepares it asynchronously. onPrepared then marks it ready, passes the video size
 * to the view, and either plays or shows the first frame depending on playWhenReady. The surface
 * callbacks attach the player's display when the surface appears and detach it when the surface
 * goes. dispose is meant to be the last call.
 */
package com.beltevik.propelit.commons.camera.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.beltevik.propelit.commons.utils.Logger;

/**
 * Plays a video file on a surface with a MediaPlayer. start() and pause() may be called before
 * the surface or the player is ready: the last wish is applied once both are.
 */
public class VideoPlaybackManager implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {

    private final AdaptiveSurfaceView surfaceView;
    private final PlaybackHandler playbackHandler;
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next releasePlayer; start and pause touch the player only
     * while it holds.
     */
    private boolean prepared;
    /**
     * The last start or pause wish; onPrepared reads it, and completion clears it.
     */
    private boolean playWhenReady;

    public VideoPlaybackManager(Context context, AdaptiveSurfaceView surfaceView, PlaybackHandler playbackHandler) {
        this.surfaceView = surfaceView;
        this.playbackHandler = playbackHandler;
        surfaceView.getHolder().addCallback(this);
    }

    public void setupPlayback(String videoPath) {
        try {
            // Any previous player is released and prepared is reset before the new one is built.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setDataSource(videoPath);
            SurfaceHolder holder = surfaceView.getHolder();
            // The display is attached now only if the surface already exists; otherwise
            // surfaceCreated attaches it later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setDisplay(holder);
            }
            // The handler hears of the new video before prepareAsync, so before onPrepared can
            // arrive.
            playbackHandler.onPreparePlayback();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>setupPlayback", e);
        }
    }

    public void start() {
        playWhenReady = true;
        // The isPlaying check keeps start from being called on a player that already plays.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void dispose() {
        // Removed first, so surface events stop reaching this object before the player goes.
        surfaceView.getHolder().removeCallback(this);
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        surfaceView.setContentSize(mp.getVideoWidth(), mp.getVideoHeight());
        if (playWhenReady) {
            mp.start();
        } else {
            // Shows the first frame instead of a black surface.
            mp.seekTo(0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Cleared so that a surface coming back does not resume play; the next start() plays
        // again.
        playWhenReady = false;
        playbackHandler.onVideoCompleted();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        surfaceView.setContentSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // pause() also clears playWhenReady, so playback does not restart on its own when the
            // surface returns.
            pause();
            mediaPlayer.setDisplay(null);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even with no player, so start and pause never touch a null player.
        prepared = false;
    }
}
