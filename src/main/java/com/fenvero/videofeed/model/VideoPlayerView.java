/*
 * Switches a video page between its cover and its video, gives it a path, and exposes its player
 * view.
 */
package com.fenvero.videofeed.model;

import android.media.MediaPlayer;

import com.fenvero.videofeed.widget.TextureVideoView;

public interface VideoPlayerView {

    void showVideo();

    void showCover();

    void onVideoPrepared(MediaPlayer mp);

    TextureVideoView getVideoView();

    void setVideoPath(String videoPath);
}
