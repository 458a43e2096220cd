/*
 * Tests ViewHolderFactory and the video row it creates. An unknown type code falls back to a
 * picture row. The download progress ring must reach 100 even when the URL is re-encoded on the
 * wire. An active row must start playing once its file path is set, with logging off. Rows are
 * built in a bare FrameLayout, with no list around them.
 */
package com.fenvero.videofeed.holder;

import static com.fenvero.videofeed.FeedTests.await;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import com.fenvero.videofeed.AppConfig;
import com.fenvero.videofeed.model.ProductBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.FeedServerStub;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderFactoryTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void aProductOfUnknownTypeGetsAPictureRow() {
        // A ProductBean built with no type gives the default type code, and that code must map to
        // PicViewHolder.
        assertTrue(ViewHolderFactory.create(parent, new ProductBean().getFeedTypeCode()) instanceof PicViewHolder);
    }

    @Test
    public void theRingFollowsADownloadWhoseUrlOkHttpRewrites() throws Exception {
        StubServer server = new FeedServerStub().start(0);
        try {
            // OkHttp sends the space as %20; the progress must still reach this row.
            String url = server.url() + "media/video.mp4?name=trail backpack&at=" + System.nanoTime();
            // The product is parsed from JSON the way the feed answer is, so the video URL reaches
            // the row exactly as written, space included. The nanoTime suffix makes the URL differ
            // on every run.
            ProductBean product = new Gson().fromJson("{\"type\":\"video\",\"video_url\":\"" + url + "\"}", ProductBean.class);
            final VideoFeedItemViewHolder row = (VideoFeedItemViewHolder) ViewHolderFactory.create(parent, product.getFeedTypeCode());
            row.bind(0, product);
            // The ring reaching 100 proves that progress from the encoded request was matched back
            // to this row's URL.
            await(() -> row.progressBar.getProgress() == 100f);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anActiveRowPlaysItsVideoWhenTheFileArrivesWithLoggingOff() throws Exception {
        // Robolectric's media player needs info for the path: 1000 ms long and prepared with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/feed/video.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ProductBean product = new Gson().fromJson("{\"type\":\"video\"}", ProductBean.class);
        final VideoFeedItemViewHolder row = (VideoFeedItemViewHolder) ViewHolderFactory.create(parent, product.getFeedTypeCode());
        // The row can only play after its video view has a surface, so one of 320x180 is handed
        // over by hand.
        row.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The row is marked active before the path arrives. Playback must then start as soon as
        // the file is set, not wait for another activation.
        row.onActive(row.itemView, 0);
        // loggingEnabled is a static flag, so turning it off here affects every later test until
        // the finally block turns it back on.
        AppConfig.loggingEnabled = false;
        try {
            row.setVideoPath("/data/feed/video.mp4");
            await(() -> row.videoView.isPlaying());
        } finally {
            AppConfig.loggingEnabled = true;
        }
    }
}
