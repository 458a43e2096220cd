/*
 * Sets Glide to fetch through one shared OkHttp client whose responses report download progress,
 * and lets callers watch that progress per URL. A network interceptor wraps each response body in
 * ProgressResponseBody. Reading that body feeds byte counts to a single ProgressDispatcher, which
 * finds the callback registered for the URL and posts throttled updates to the main thread.
 * Callers register with addListener before loading through getOkHttpUrlLoader, and a finished
 * download removes its own listener.
 */
package com.fenvero.videofeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoListGlideModule implements GlideModule {

    private static OkHttpClient httpClient;
    private static OkHttpUrlLoader okHttpUrlLoader;

    static {
        // Built once per process in the static initializer, so the registry and
        // getOkHttpUrlLoader() both use this same client and the same progress dispatcher.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // As a network interceptor it wraps the body of each response fetched over the network,
        // and its one dispatcher serves every request.
        clientBuilder.addNetworkInterceptor(createProgressInterceptor(new ProgressDispatcher()));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        httpClient = clientBuilder.build();
        okHttpUrlLoader = new OkHttpUrlLoader(httpClient);
    }

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // Glide keeps its request on views under this tag id, which leaves each view's default tag
        // free for other use.
        ViewTarget.setTagId(R.id.glide_loader);
        // The disk cache sits in the app's external cache directory and is capped at 1024 * 1024 *
        // 250 = 262,144,000 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                return context.getExternalCacheDir();
            }
        }, 1024 * 1024 * 250));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // Every GlideUrl load goes through the shared client, so ordinary image loads also pass
        // the progress interceptor.
        registry.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(httpClient));
    }

    /**
     * Loads made with this loader share the client above, so their downloads report progress to
     * listeners added through addListener.
     */
    public static OkHttpUrlLoader getOkHttpUrlLoader() {
        return okHttpUrlLoader;
    }

    private static Interceptor createProgressInterceptor(final ProgressListener progressListener) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // The request is sent first and only the body is replaced, so status and headers
                // pass through unchanged.
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url(), response.body(), progressListener))
                        .build();
            }
        };
    }


    private interface ProgressListener {
        void onProgress(HttpUrl url, long bytesRead, long totalBytes);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final HttpUrl url;
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource cachedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and reused, so repeated source() calls share one
            // running count instead of starting again at zero.
            if (cachedSource == null) {
                cachedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return cachedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long contentLength = responseBody.contentLength();
                    // A read of -1 means the stream has ended. The total is then set to the
                    // reported length, so the last report has bytesRead equal to contentLength and
                    // the dispatcher treats it as finished.
                    if (bytesRead == -1) {
                        totalBytesRead = contentLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Reports after every read, including the final -1 read, on whatever thread is
                    // reading the body.
                    progressListener.onProgress(url, totalBytesRead, contentLength);
                    return bytesRead;
                }
            };
        }
    }

    private static class ProgressDispatcher implements ProgressListener {
        /**
         * Both maps are static and keyed by the URL string, so the static addListener and
         * removeListener reach the dispatcher built in the static initializer. lastPercents keeps
         * the last step number sent for each URL.
         */
        private static final Map<String, ProgressCallback> listeners = Collections.synchronizedMap(new HashMap<String, ProgressCallback>());
        private static final Map<String, Long> lastPercents = Collections.synchronizedMap(new HashMap<String, Long>());
        private final Handler handler;

        ProgressDispatcher() {
            // Posting through a main-looper handler is what puts the callbacks on the UI thread.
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
        public void onProgress(HttpUrl url, final long bytesRead, final long contentLength) {
            // A listener must be registered under exactly the string this request URL prints as.
            final String key = url.toString();
            final ProgressCallback callback = listeners.get(key);
            if (callback != null) {
                // Once the count reaches the length, the listener is removed, but the callback
                // already fetched still gets this last update.
                if (contentLength <= bytesRead) {
                    removeListener(key);
                }

                if (shouldDispatch(key, bytesRead, contentLength, callback.getMinPercentStep())) {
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
            // An update always goes out when there is no step, at zero bytes, or at completion.
            if (minPercentStep == 0 || bytesRead == 0 || contentLength == bytesRead) {
                return true;
            }
            // Progress becomes a truncated step number. With step 5 and 100,000 bytes expected,
            // 30,000 read gives 100*30000/100000/5 = 6, 34,000 gives 6.8, which truncates to 6 and
            // is dropped, and 35,000 gives 7 and is sent. The first update for a URL always
            // passes.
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
         * The step in percent between updates, where 0 sends an update on every read.
         */
        float getMinPercentStep();
    }
}
