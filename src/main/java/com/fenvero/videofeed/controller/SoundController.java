/*
 * Connects a TextureVideoView's player events to one VideoPlayerView. The constructor registers
 * this object as the video view's callback. From then on, a prepared player is handed to the page
 * before its video is shown, and an error or the end of playback brings the cover back. The mute
 * flag is only stored and read here.
 */
package com.fenvero.videofeed.controller;

import android.media.MediaPlayer;

import com.fenvero.videofeed.model.VideoPlayerView;
import com.fenvero.videofeed.widget.TextureVideoView;

/**
 * Joins a page's player to the page: the video shows once it is prepared, the cover again when it
 * ends or fails. It also keeps the user's mute choice for the next start.
 */
public class SoundController implements TextureVideoView.MediaPlayerCallback {
    private final VideoPlayerView view;
    private boolean mute;

    public SoundController(VideoPlayerView view) {
        this.view = view;
        // Registering here, before any path is passed through setVideoPath, lets the first
        // onPrepared reach this object.
        view.getVideoView().setMediaPlayerCallback(this);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Hands the downloaded video file to the page.
     */
    public void setVideoPath(String path) {
        view.setVideoPath(path);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.onVideoPrepared(mp);
        view.showVideo();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.showCover();
        // Returning true reports the error as handled to the caller of this callback.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.showCover();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // False means info events get no handling here.
        return false;
    }
}
