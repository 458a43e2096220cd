/*
 * Sends HTTP requests to a base URL read from an app string resource, either one at a time from a
 * persisted queue or directly on a new thread. A single scheduler thread calls processQueue every
 * second. processQueue takes the head of the queue and marks it in flight, and performRequest
 * builds the GET or POST call, wraps the reply in RequestResponse and routes it to success or
 * failure handling. Those handlers decide whether the request leaves the queue, notify its
 * callback, and clear the in-flight flag so the next tick can proceed. Every change to the queue
 * is written back to Session under one key, which the private constructor reads at startup.
 */
package com.fenlania.internal.request;

import android.os.Handler;
import android.os.Looper;

import com.fenlania.internal.SdkManager;
import com.fenlania.internal.request.model.Request;
import com.fenlania.internal.util.Logger;
import com.fenlania.internal.util.Session;
import com.fenlania.lib.http.HttpHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import gift.wallet.R;

import org.json.JSONException;

public final class RequestQueue {
    private static final RequestQueue instance = new RequestQueue();
    /**
     * Set during class initialization; building the URL reads a resource through SdkManager's
     * context, so that context has to be available before RequestQueue is first used.
     */
    private static final String baseUrl = buildBaseUrl();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the should_sleep response header or after a parameter failure; while it is true,
     * processQueue does nothing until reset is called. Direct sendRequest calls ignore it.
     */
    private boolean shouldSleep;
    private ArrayList<Request> queue;
    private ScheduledExecutorService scheduler;
    /**
     * True from the moment processQueue picks the head until removeRequest or handleFailure clears
     * it; it keeps the scheduler from starting a second queued request.
     */
    private boolean requestInFlight;

    private RequestQueue() {
        // A missing stored list starts an empty queue; clearQueue stores null, so this branch also
        // covers a cleared queue.
        ArrayList<Request> requests = Session.getFromSession("TR Requests Key", ArrayList.class);
        if (requests == null) {
            queue = new ArrayList<>();
        } else {
            queue = requests;
        }
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    private void handleResponse(final RequestResponse response) {
        if (response.getHeaders() != null) {
            List<String> headers = response.getHeaders().get("should_sleep");
            // Only the first header value counts, and Boolean.parseBoolean turns anything but
            // true, in any letter case, into false, so this header can also wake the queue.
            if (headers != null && headers.size() != 0) {
                shouldSleep = Boolean.parseBoolean(headers.get(0));
            }
        }

        if (response.isSuccess()) {
            if (response.getRequest().shouldLogSuccess()) {
                Logger.debug(response.getRequest().getName() + " Success! Status Code: " + response.getStatusCode());
            }

            if (response.getRequest().getCallback() != null) {
                // Success callbacks run on the main thread only when the request asks for it.
                // Otherwise they run on the calling thread, which is the scheduler thread for
                // queued requests or the thread started by sendRequest.
                if (response.getRequest().runOnMainThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyCallback(response);
                        }
                    });
                } else {
                    notifyCallback(response);
                }
            }

            // The callback is notified or posted before removal; removal also clears the in-flight
            // flag, so the next tick sends the next request.
            if (response.getRequest().isQueueRequest()) {
                removeRequest(response.getRequest());
            }
        } else {
            handleFailure(response);
        }
    }

    private void notifyCallback(RequestResponse response) {
        response.getRequest().getCallback().onSuccess(response.getRequest(), response.getJson());
    }

    private void performRequest(Request request) {
        Logger.debug("Making request " + request.getName());
        String url = baseUrl + request.getRoute();

        Map<String, String> parameters;
        // If the parameters cannot be built, the whole queue is dropped, the flag is freed and the
        // queue sleeps, so nothing more is queued out until reset.
        try {
            parameters = request.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            clearQueue();
            shouldSleep = true;
            requestInFlight = false;
            return;
        }
        HttpHandler httpHandler ;
        // Any type other than GET is sent as POST.
        if (request.getHttpType() == Request.TRRequestHTTPType.TRRequestHTTPTypeGET) {
            httpHandler = HttpHandler.get(url, parameters, true);
        } else {
            httpHandler = HttpHandler.post(url, parameters, true);
        }
        httpHandler.applyConnectionSettings();
        httpHandler.applyReadSettings();
        httpHandler.followRedirects(true);

        // set Accept-Language
        httpHandler.header("Accept-Language", Locale.getDefault().getLanguage());

        //Make the request, handle the response
        RequestResponse response = new RequestResponse(request, httpHandler);
        handleResponse(response);
    }

    private synchronized void handleFailure(final RequestResponse response) {
        Logger.info(String.format(Locale.getDefault(), "Request: %s Code: %d ", response.getRequest().getClass().getName(), response.getStatusCode()));
        try {
            Logger.info(response.getJson() != null ? response.getJson().getString("error") : "Response object is empty");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checks run in this order. A failed versions request is never removed: for a queued
        // request, it stays at the head with the in-flight flag cleared below, so it is sent again
        // on the next tick and holds back the requests behind it.
        if (response.getRequest().getRoute().equals("versions")) {
            Logger.warn("Version call was unsuccessful. All subsequent calls will be put on hold.");
        } else if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Logger.error("Unauthorized. Please ensure you are setting a valid API token.");
            queue.clear();
            Session.saveToSession("TR Requests Key", queue);
        } else if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            Logger.debug("Route not found.");
            removeRequest(response.getRequest());
        } else if (response.getRequest().getRoute().equals("device_players")) {
            //Clear out the queue.
            queue.clear();
            // Reached only for device_players failures other than 401 and 404, because those
            // status checks come first; the whole queue is emptied.
            Session.saveToSession("TR Requests Key", queue);
        } else {
            // Any other failure discards just this request, so it is not retried.
            removeRequest(response.getRequest());
        }

        if (response.getRequest().getCallback() != null) {
            // Failure callbacks always go to the main thread, unlike success callbacks.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RequestException error = new RequestException(response);
                    response.getRequest().getCallback().onFailure(response.getRequest(), error);
                }
            });
        }

        //The error is returned via the callback. A direct request leaves the queue's flag alone.
        if (response.getRequest().isQueueRequest()) {
            requestInFlight = false;
        }
    }

    private synchronized void removeRequest(Request request) {
        Logger.debug("Removing request");
        // Direct requests are never in the queue, so they are ignored here and the in-flight flag
        // is left untouched.
        if (!request.isQueueRequest()) {
            Logger.error("A non queue request is in the queue");
            return;
        }
        queue.remove(request);
        requestInFlight = false;
        Logger.debug(String.format(Locale.getDefault(), "Requests Left: %d", queue.size()));
        Session.saveToSession("TR Requests Key", queue);
    }

    private static String buildBaseUrl() {
        String url = SdkManager.getInstance().getContext().getString(R.string.survey_api_url);
        Logger.debug("base url - " + url);
        return url;
    }

    private void processQueue() {
        if (shouldSleep) {
            return;
        }
        if (queue.size() > 0 && !requestInFlight) {
            final Request request = queue.get(0);
            requestInFlight = true;
            // A request already marked completed is dropped without being sent.
            if (request.isCompleted()) {
                removeRequest(request);
            } else {
                performRequest(request);
            }
        }
    }

    /**
     * Bypasses the queue, shouldSleep and the in-flight flag; each call starts its own thread, so
     * direct requests can run alongside a queued one.
     */
    public void sendRequest(final Request request) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                performRequest(request);
            }
        });
        t.start();
    }

    public void stopScheduler() {
        if(scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public synchronized void addRequest(Request request) {
        queue.add(request);
        Session.saveToSession("TR Requests Key", queue);
    }

    public void startScheduler() {
        // Stopping first keeps only one scheduler alive when this is called more than once.
        stopScheduler();
        scheduler = Executors.newScheduledThreadPool(1);
        // Ticks start one second after this call and repeat every second on one thread, so
        // processQueue runs never overlap. Under ScheduledExecutorService rules, an exception
        // escaping a tick cancels all later ticks.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                instance.processQueue();
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    public synchronized void clearQueue() {
        queue.clear();
        // Stores null instead of the empty list; the constructor maps that back to an empty queue.
        Session.saveToSession("TR Requests Key", null);
    }

    /**
     * Wakes the queue and frees the in-flight flag, but keeps the queue contents.
     */
    public void reset() {
        shouldSleep = false;
        requestInFlight = false;

    }
}
