package com.fenvero.videofeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g.b.k;

import e.ab;
import e.ac;
import e.s;
import e.t;
import e.u;
import e.w;
import e.z;

import f.g_2;
import f.r;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers one shared HTTP client with Glide so that every image and video fetched through it
 * passes the progress interceptor and the body logger built below.
 */
public class VideoListGlideModule implements com.bumptech.glide.e.a_2 {

    private static w httpClient;
    private static com.bumptech.glide.integration.okhttp3.b_2 okHttpLoaderFactory;

    static {
        // Built once per process in the static initializer, so the registry and
        // getOkHttpLoaderFactory() both use this same client and the same progress dispatcher.
        w.a_2 clientBuilder = new w.a_2();
        clientBuilder.b(createProgressInterceptor(new ProgressDispatcher()));
        e.b.a_2 loggingInterceptor = new e.b.a_2();
        loggingInterceptor.a(e.b.a_2.a_3.BODY);
        clientBuilder.a(loggingInterceptor);
        httpClient = clientBuilder.a();
        okHttpLoaderFactory = new com.bumptech.glide.integration.okhttp3.b_2(httpClient);
    }

    @Override
    public void a(final Context context, f_2 builder) {
        k.a(R.id.glide_loader);
        // 1024 * 1024 * 250 is 262,144,000 bytes (250 MiB). getExternalCacheDir() returns null
        // when external storage is unavailable.
        builder.a(new com.bumptech.glide.load.b.b.d_2(new com.bumptech.glide.load.b.b.d_2.a_2() {
            @Override
            public File a() {
                return context.getExternalCacheDir();
            }
        }, 1024 * 1024 * 250));
    }

    @Override
    public void a(Context context, e_2 registry) {
        registry.a(com.bumptech.glide.load.c.d_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.b_2.a_2(httpClient));
    }

    /**
     * Loads made with this factory share the client above, so their downloads report progress to
     * listeners added through addListener.
     */
    public static com.bumptech.glide.integration.okhttp3.b_2 getOkHttpLoaderFactory() {
        return okHttpLoaderFactory;
    }

    /**
     * Wraps each response body so reads are counted against the request URL. The body is replaced,
     * but the response is otherwise left as is.
     */
    private static t createProgressInterceptor(final ProgressListener progressListener) {
        return new t() {
            @Override
            public ab a(t.a_2 chain) throws IOException {
                z request = chain.a();
                ab response = chain.a(request);
                return response.h()
                        .a(new ProgressResponseBody(request.a(), response.g(), progressListener))
                        .a();
            }
        };
    }


    /**
     * Receives running totals for one URL. It may be called on the network thread, once per read.
     */
    private interface ProgressListener {
        void onProgress(s url, long bytesRead, long totalBytes);
    }

    /**
     * Passes content type and length through to the wrapped body and counts only the bytes read
     * from it.
     */
    private static class ProgressResponseBody extends ac {
        private final s url;
        private final ac responseBody;
        private final ProgressListener progressListener;
        private f.e_2 cachedSource;

        ProgressResponseBody(s url, ac responseBody, ProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public u a() {
            return responseBody.a();
        }

        @Override
        public long b() {
            return responseBody.b();
        }

        @Override
        public f.e_2 c() {
            // The wrapped source is created once and reused, so every caller reads through the
            // same running total.
            if (cachedSource == null) {
                cachedSource = f.k.a(wrapSource(responseBody.c()));
            }
            return cachedSource;
        }

        private r wrapSource(r source) {
            return new g_2(source) {
                long totalBytesRead = 0L;

                @Override
                public long a(f.c_2 sink, long byteCount) throws IOException {
                    long bytesRead = super.a(sink, byteCount);
                    long contentLength = responseBody.b();
                    // A result of -1 pins the total to the content length, so the last report has
                    // bytesRead equal to totalBytes, which the dispatcher treats as finished.
                    if (bytesRead == -1) {
                        totalBytesRead = contentLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    progressListener.onProgress(url, totalBytesRead, contentLength);
                    return bytesRead;
                }
            };
        }
    }

    private static class ProgressDispatcher implements ProgressListener {
        /**
         * Keyed by url.toString(). addListener must get the URL in the same string form, or no
         * progress is matched.
         */
        private static final Map<String, ProgressCallback> listeners = new HashMap<>();
        private static final Map<String, Long> lastPercents = new HashMap<>();
        private final Handler handler;

        ProgressDispatcher() {
            handler = new Handler(Looper.getMainLooper());
        }

        static void removeListener(String url) {
            listeners.remove(url);
            lastPercents.remove(url);
        }

        static void addListener(String url, ProgressCallback progressCallback) {
            listeners.put(url, progressCallback);
        }

        @Override
        public void onProgress(s url, final long bytesRead, final long contentLength) {
            final String key = url.toString();
            final ProgressCallback callback = listeners.get(key);
            if (callback != null) {
                // The listener is dropped once the download is complete. The callback captured
                // above still gets this final update.
                if (contentLength <= bytesRead) {
                    removeListener(key);
                }

                if (shouldDispatch(key, bytesRead, contentLength, callback.getMinPercentStep())) {
                    // Posts to the main looper, so onProgressUpdate always runs on the UI thread,
                    // whatever thread read the bytes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgressUpdate(bytesRead, contentLength);
                        }
                    });
                }
            }
        }

        private boolean shouldDispatch(String url, long bytesRead, long contentLength, float minPercentStep) {
            // A step of 0 reports every read. The first and last reports always pass.
            if (minPercentStep == 0 || bytesRead == 0 || contentLength == bytesRead) {
                return true;
            }
            // Buckets progress by step. For example, 300 of 1000 bytes with step 5 gives
            // 100*300/1000/5 = 6, so updates fire only when the bucket changes.
            long percent = (long) (100.0F * bytesRead / contentLength / minPercentStep);
            Long lastPercent = lastPercents.get(url);
            if (lastPercent == null || percent != lastPercent) {
                lastPercents.put(url, percent);
                return true;
            }
            return false;
        }
    }

    public static void removeListener(String url) {
        ProgressDispatcher.removeListener(url);
    }

    public static void addListener(String url, ProgressCallback callback) {
        ProgressDispatcher.addListener(url, callback);
    }

    public interface ProgressCallback {
        /**
         * Called in the UI thread, avoid doing anything else than updating the UI.
         */
        void onProgressUpdate(long bytesRead, long expectedLength);

        /**
         * Minimum change in percent between UI updates. 0 means every read is reported.
         */
        float getMinPercentStep();
    }
}
