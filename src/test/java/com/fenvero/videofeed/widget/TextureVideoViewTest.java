package com.fenvero.videofeed.widget;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureVideoViewTest {

    @Test
    public void aViewMadeInCodeIsReadyToPlay() {
        TextureVideoView view = new TextureVideoView(RuntimeEnvironment.getApplication());
        view.setMediaPlayerCallback(null);
        assertSame(view, view.getSurfaceTextureListener());
    }
}
