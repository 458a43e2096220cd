/*
 * Acts as a Glide target for a downloaded video File and as a progress listener registered with
 * VideoListGlideModule under the video URL. setVideoUrl swaps that registration. Progress updates
 * show the ring and set its percentage. When the file is ready or the load fails the ring is
 * hidden, and a ready file's path goes to the SoundController.
 */
package com.fenvero.videofeed.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenvero.videofeed.VideoListGlideModule;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * Receives a video download: shows its progress on the ring, then hands the file to the player.
 */
public class ProgressController extends SimpleTarget<File> implements VideoListGlideModule.ProgressCallback {
    private final SoundController soundController;
    private final CircularProgressBar progressBar;
    /**
     * Key of the current registration, or null when there is none; kept so the old listener can be
     * removed when the URL changes.
     */
    private String listenerKey;

    public ProgressController(SoundController soundController, CircularProgressBar progressBar) {
        this.soundController = soundController;
        this.progressBar = progressBar;
    }

    /**
     * Listens for this URL's download progress, keyed as the progress interceptor reports it.
     */
    public void setVideoUrl(String videoUrl) {
        if (listenerKey != null) {
            VideoListGlideModule.removeListener(listenerKey);
        }
        HttpUrl url = HttpUrl.parse(videoUrl);
        // HttpUrl.parse returns null for text that isn't an http or https URL, and then no
        // listener is added. toString gives the normalized form: a capitalised scheme becomes
        // lower case and an empty path becomes "/".
        listenerKey = url == null ? null : url.toString();
        if (listenerKey != null) {
            VideoListGlideModule.addListener(listenerKey, this);
        }
    }

    @Override
    public void onProgressUpdate(long bytesRead, long expectedLength) {
        progressBar.setVisibility(View.VISIBLE);
        // A length of 0 or less leaves the percentage unchanged and avoids dividing by zero.
        // Example: 512 of 2048 bytes gives 100f * 512 / 2048 = 25.
        if (expectedLength > 0) {
            progressBar.setProgress(100f * bytesRead / expectedLength);
        }
    }

    @Override
    public float getMinPercentStep() {
        return 1f;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        progressBar.setVisibility(View.GONE);
        soundController.setVideoPath(resource.getAbsolutePath());
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // On failure the player is given no path and keeps whatever it had.
        progressBar.setVisibility(View.GONE);
    }
}
