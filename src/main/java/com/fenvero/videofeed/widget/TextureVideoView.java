/*
 * TextureView that plays a looping video through MediaPlayer, driven by one background
 * HandlerThread shared by every instance. Public calls such as start, pause and stop record the
 * wanted targetState and queue messages. handleMessage runs those messages on that thread under a
 * class-wide lock, creating and releasing the player. The player is created on that thread, so its
 * listener callbacks arrive there too; they update currentState and repost each event to the UI
 * thread for the optional MediaPlayerCallback. Playback needs both a URI and a surface, so a start
 * made before the surface exists is replayed from onSurfaceTextureAvailable, and losing the
 * surface stops playback.
 */
package com.fenvero.videofeed.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.activity.VideoFeedFragment;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureVideoView extends TextureView implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        Handler.Callback, TextureView.SurfaceTextureListener {

    /**
     * Started in the static block; every instance queues work on it, so players are opened and
     * released one at a time across all views.
     */
    private static final HandlerThread handlerThread = new HandlerThread("VideoPlayThread");
    private Context context;
    /**
     * Created in init on the constructing thread, normally the main thread, and used to deliver
     * callbacks and transforms there.
     */
    private Handler uiHandler;
    private Handler workHandler;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri videoUri;
    private MediaPlayerCallback mediaPlayerCallback;
    private AudioManager audioManager;
    private boolean hasAudio;

    /**
     * Both states are written from the UI and worker threads, hence volatile: currentState tracks
     * the player, targetState what callers asked for.
     */
    private volatile int currentState = STATE_IDLE;
    private volatile int targetState = STATE_IDLE;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private static final int MSG_PREPARE = 1;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 6;

    private boolean soundMute = false;
    private ScaleType scaleType = ScaleType.NONE;

    public void setMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback) {
        this.mediaPlayerCallback = mediaPlayerCallback;
        // Clearing the callback also drops every runnable still pending on uiHandler, queued
        // transforms included; posted runnables recheck the field, so none fire after it is
        // cleared.
        if (mediaPlayerCallback == null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public int getCurrentPosition() {
        // Outside a playback state the player may be missing or unprepared, so 0 is returned here
        // and -1 for the duration, without asking it.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform(getVideoWidth(), getVideoHeight());
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    private void updateTransform(int videoWidth, int videoHeight) {
        // Until the video size is known a dimension is 0 and the transform stays as is;
        // onVideoSizeChanged calls this again later.
        if (videoWidth == 0 || videoHeight == 0) return;
        Size viewSize = new Size(getWidth(), getHeight());
        Size videoSize = new Size(videoWidth, videoHeight);
        final Matrix matrix = new ScaleManager(viewSize, videoSize).getScaleMatrix(scaleType);
        if (matrix == null) return;
        // setTransform must run on the UI thread; from the worker thread it is posted to the front
        // of the queue so it lands before callbacks already waiting there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setTransform(matrix);
        } else {
            uiHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    setTransform(matrix);
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The lock is the class object, shared by all instances like the worker thread itself.
        synchronized (TextureVideoView.class) {
            switch (msg.what) {
                case MSG_PREPARE:
                    openVideo();
                    break;
                case MSG_PAUSE:
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    // The state becomes paused even when no player exists.
                    currentState = STATE_PAUSED;
                    break;
                case MSG_STOP:
                    // A stop queued by start keeps the playing target for the prepare after it.
                    releasePlayer(targetState != STATE_PLAYING);
                    break;
            }
        }

        return true;
    }

    static {
        handlerThread.start();
    }

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
            if (a != null) {
                // The attribute is used as an index into ScaleType.values(), so it must be in
                // range; when absent it defaults to NONE.
                int type = a.getInt(R.styleable.scaleStyle_scaleType, ScaleType.NONE.ordinal());
                a.recycle();
                scaleType = ScaleType.values()[type];
            }
        }
        init();
    }

    private void init() {

        // In the layout editor no handlers or surface listener are set up, so nothing is played
        // there.
        if (isInEditMode()) {
            return;
        }

        this.context = getContext();
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;

        uiHandler = new Handler();
        workHandler = new Handler(handlerThread.getLooper(), this);
        setSurfaceTextureListener(this);
    }

    private void releasePlayer(boolean clearTargetState) {
        // With no player, neither state changes.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // Passing false keeps a playing target so that a prepare queued after the stop still
            // proceeds.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private void openVideo() {

        // Runs only when a URI, a surface and a playing target all exist; a pause or stop that
        // lands before this message cancels the open.
        if (videoUri == null || surface == null || targetState != STATE_PLAYING) {
            return;
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The previous player is discarded while targetState is kept, so each open starts from a
        // fresh player at position 0.
        releasePlayer(false);

        try {
            mediaPlayer = new MediaPlayer();
            // Tell the MediaPlayer to start playback when loaded
            mediaPlayer.setOnPreparedListener(this);
            // Tell the MediaPlayer to resize the view when we know the video size
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Tell the MediaPlayer to notify us when it completed playback
            mediaPlayer.setOnCompletionListener(this);
            // Tell the MediaPlayer to notify us if an error occurs
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            // Tell the MediaPlayer to notify us about buffering progress
            mediaPlayer.setOnBufferingUpdateListener(this);

            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            // onPrepared requires both states to still be preparing, so if a caller changes
            // targetState before preparation ends, playback will not start.
            targetState = STATE_PREPARING;

            // hasAudio stays true below Jelly Bean or if the extractor cannot open the source;
            // once it opens, the value is true only if some track's MIME type starts with audio/.
            hasAudio = true;

            // Detect whether the video contains an audio track
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(context, videoUri, null);
                    hasAudio = false;
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("audio/")) {
                            hasAudio = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // no-op
                }
            }

        } catch (IOException | IllegalArgumentException ex) {
            // A failed data source marks both states as error and reports MEDIA_ERROR_UNKNOWN on
            // the UI thread.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaPlayerCallback != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayerCallback != null) {
                            mediaPlayerCallback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                        }
                    }
                });
            }
        }

        // Muting is applied even after an error; either this view's flag or the fragment-wide
        // forceMute silences playback.
        if (isSoundMute() || VideoFeedFragment.forceMute) {
            mute();
        } else {
            unmute();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If start was called before a surface existed, playback begins now.
        surface = new Surface(surfaceTexture);
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture. stop queues a release
        // from a playback state or while preparing.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    public void start() {
        targetState = STATE_PLAYING;
        // From a prepared, playing, paused or stopped state, the current player is released first.
        // Messages on one looper run in order, so the stop always precedes the prepare. For
        // example, start on a paused video reopens it from the beginning.
        if (isInPlaybackState()) {
            workHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
        // Without a URI or surface, only the target is recorded; onSurfaceTextureAvailable calls
        // start again once a surface arrives.
        if (videoUri != null && surface != null) {
            workHandler.obtainMessage(MSG_PREPARE).sendToTarget();
        }
    }

    public void pause() {
        targetState = STATE_PAUSED;
        // The pause message is queued only while the player is actually playing; otherwise the
        // paused target alone keeps a pending prepare from starting.
        if (isPlaying()) {
            workHandler.obtainMessage(MSG_PAUSE).sendToTarget();
        }
    }

    public void stop() {
        targetState = STATE_STOPPED;
        // Preparing is included so that an in-flight prepare is released; the queued stop then
        // sees a non-playing target and resets it to idle, unless start has since set it back to
        // playing.
        if (isInPlaybackState() || currentState == STATE_PREPARING) {
            workHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unmute() {

        // audioManager is set only in openVideo, so unmute before the first open does nothing.
        if (audioManager == null) return;

        if (mediaPlayer != null) {

            // 1.0 - 0.0 / ln(100) evaluates to 1.0, so unmuting restores full volume.
            double currentVolume = 1.0 - 0.0 / Math.log(100);

            mediaPlayer.setVolume((float) currentVolume, (float) currentVolume);
        }
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
    }

    public boolean isSoundMute() {
        return soundMute;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused and stopped count as playback states, as long as a player
        // exists.
        return (mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {

        // The player stays allocated and stopped counts as a playback state, so a later start
        // releases and reopens it.
        currentState = STATE_STOPPED;
        targetState = STATE_STOPPED;

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onCompletion(mediaPlayer);
                    }
                }
            });
        }
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {

        currentState = STATE_ERROR;
        targetState = STATE_ERROR;

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onError(mediaPlayer, what, extra);
                    }
                }
            });
        }

        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {

        Log.e("TextureVideoView", "onPrepared invoke" + mediaPlayer.getVideoHeight());

        // Ignored unless both states are still preparing, for example after a pause or stop
        // requested during preparation.
        if (targetState != STATE_PREPARING || currentState != STATE_PREPARING) {
            return;
        }

        currentState = STATE_PREPARED;

        // With the state now prepared, this holds whenever a player exists, so playback starts
        // straight away.
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            currentState = STATE_PLAYING;
            targetState = STATE_PLAYING;
        }

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onPrepared(mediaPlayer);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
        Log.e("TextureVideoView", "onVideoSizeChanged");
        // This runs on the worker thread, so updateTransform posts the matrix to the UI thread.
        updateTransform(width, height);

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onVideoSizeChanged(mediaPlayer, width, height);
                    }
                }
            });
        }
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onBufferingUpdate(mediaPlayer, percent);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {

        if (mediaPlayerCallback != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerCallback != null) {
                        mediaPlayerCallback.onInfo(mediaPlayer, what, extra);
                    }
                }
            });
        }

        // Returning true marks every info event as handled.
        return true;
    }

    /**
     * These mirror MediaPlayer listeners and are always called on the UI thread. The return values
     * of onError and onInfo are ignored.
     */
    public interface MediaPlayerCallback {

        void onPrepared(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onCompletion(MediaPlayer mp);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
