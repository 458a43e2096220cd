/*
 * Checks that IdLoader delivers the advertising ID on the main thread and that it matches the ID
 * read directly from AdvertisingIdClient.
 */
package com.evsavel.giftcommon.identity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsavel.giftcommon.gaid.GaidManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class IdLoaderTest {

    @Test
    public void answersTheAdvertisingIdOnTheMainThread() throws Exception {
        // Clears the GaidManager singleton so the load starts without an instance kept from an
        // earlier test.
        Field cached = GaidManager.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        List<String> loaded = new ArrayList<>();
        IdLoader.getInstance().load(app, new IdListener() {
            @Override
            public void onError() {
                loaded.add("error");
            }

            @Override
            public void onLoaded(String id) {
                // Checked inside the callback; a failure here surfaces while the looper is idled
                // below.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                loaded.add(id);
            }
        });
        // Up to 500 × 10 ms ≈ 5 s.
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getAdvertisingIdInfo must not be called on the main thread, so the expected ID is read
        // on a separate executor thread.
        String deviceId = Executors.newSingleThreadExecutor()
                .submit(() -> AdvertisingIdClient.getAdvertisingIdInfo(app).getId()).get();
        assertEquals(Collections.singletonList(deviceId), loaded);
    }
}
