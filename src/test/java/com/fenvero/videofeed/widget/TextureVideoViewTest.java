/*
 * Tests TextureVideoView directly. A view built in code must register itself as its own surface
 * listener. A second start while playing must replace the media player. A stop while a player is
 * still preparing must release it. viewWithVideo gives each test a view with a surface and a
 * registered video, and `player` reads the private mediaPlayer field through Robolectric's
 * ReflectionHelpers.
 */
package com.fenvero.videofeed.widget;

import static com.fenvero.videofeed.FeedTests.await;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextureVideoViewTest {

    @Test
    public void aViewMadeInCodeIsReadyToPlay() {
        TextureVideoView view = new TextureVideoView(RuntimeEnvironment.getApplication());
        // A null callback is accepted, and the view must still be its own surface listener
        // afterwards.
        view.setMediaPlayerCallback(null);
        assertSame(view, view.getSurfaceTextureListener());
    }

    /** A view on a surface with a video that takes preparationDelay ms to prepare (never if negative). */
    static TextureVideoView viewWithVideo(int preparationDelay) {
        // Registers the path with the media player shadow: 1000 ms long and prepared after the
        // given delay. With -1, preparation never completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/feed/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, preparationDelay));
        TextureVideoView view = new TextureVideoView(RuntimeEnvironment.getApplication());
        // The surface must exist before the path is set so that start can create a player for it.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        view.setVideoPath("/data/feed/video.mp4");
        return view;
    }

    private static MediaPlayer player(TextureVideoView view) {
        // Reads the private field so the tests can tell one player instance from the next.
        return ReflectionHelpers.getField(view, "mediaPlayer");
    }

    @Test
    public void startWhilePlayingPlaysTheVideoAgain() throws Exception {
        final TextureVideoView view = viewWithVideo(0);
        view.start();
        await(view::isPlaying);
        final MediaPlayer first = player(view);

        view.start();
        // Restarting must build a new player rather than seek the old one, so the test waits until
        // the field points to another instance that is playing.
        await(() -> view.isPlaying() && player(view) != first);
    }

    @Test
    public void stopWhilePreparingReleasesThePlayer() throws Exception {
        final TextureVideoView view = viewWithVideo(-1);
        view.start();
        // With preparation never finishing, the view stays with a player whose currentState field
        // reads 1 until stop is called.
        await(() -> player(view) != null && (int) ReflectionHelpers.getField(view, "currentState") == 1);
        final MediaPlayer preparing = player(view);

        view.stop();
        // The held reference shows that the preparing player itself is released: its shadow
        // reaches END.
        await(() -> shadowOf(preparing).getState() == ShadowMediaPlayer.State.END);
    }
}
