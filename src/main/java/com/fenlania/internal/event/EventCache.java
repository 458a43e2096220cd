/*
 * Keeps analytics events across flush attempts by merging an in-memory list into a list persisted
 * through Session, and holds a separate persisted slot for one crash event. restoreCache moves
 * everything in memory into the stored list. flush first restores and then hands the combined list
 * to a FlushCallback; after repeated flushes without a clear, it records a failure event instead.
 * Only clear resets the stored list and the attempt counter together.
 */
package com.fenlania.internal.event;

import com.fenlania.internal.SdkManager;
import com.fenlania.internal.util.Logger;
import com.fenlania.internal.util.Session;

import java.util.ArrayList;
import java.util.List;

public class EventCache {
    /**
     * Counts flush calls since the last clear; a flush never resets it.
     */
    private int failedSendCount = 0;
    private final ArrayList<Event> cachedEvents;
    private FlushCallback flushCallback;


    public EventCache() {
        cachedEvents = new ArrayList<>();
    }

    public void clear() {
        cachedEvents.clear();
        Session.saveToSession("events_cache_key", null);
        failedSendCount = 0;
    }

    /**
     * A null argument clears the stored crash; a non-crash event is rejected with a log and
     * nothing is stored.
     */
    public void cacheCrashEvent(Event event) {
        if (event == null || event.getEventType() == 0) {
            Session.saveToSession("crash", event);
        } else {
            Logger.error("Trying to cache a non crash event");
        }
    }

    public void flush() {
        restoreCache();

        // The counter rises before the check, so the first two flushes after a clear reach the
        // callback and the third and later ones do not.
        failedSendCount++;
        if (failedSendCount < 3) {
            if (flushCallback != null) {
                flushCallback.onFlush(getCachedEvents());
            } else {
                Logger.error("No flush callback was attached to the event manager");
            }
            return;
        }
        // From the third flush on, a fail_send_event is added and persisted by the second
        // restoreCache instead of calling the callback.
        Event event = new EventBuilder("fail_send_event", SdkManager.getInstance(),
                SdkManager.getInstance().getContext()).build();
        cachedEvents.add(event);
        restoreCache();
    }

    public void restoreCache() {
        // Reads the stored list back, using the runtime class of the in-memory list, ArrayList, as
        // the type.
        List<Event> events = Session.getFromSession("events_cache_key", cachedEvents.getClass());

        if (events != null) {
            // More than 20 stored events are discarded and replaced by a single clean_cache event;
            // for example, 21 stored events plus 2 in memory leave 3 events stored.
            if (events.size() > 20) {
                Session.saveToSession("events_cache_key", null);
                Event tooManyEvents = new EventBuilder("clean_cache", SdkManager.getInstance(),
                        SdkManager.getInstance().getContext()).build();
                cachedEvents.add(tooManyEvents);
            } else {
                cachedEvents.addAll(events);
            }
        }
        // After persisting, the in-memory list is emptied, so the stored list is where events live
        // until the next flush or clear.
        if (cachedEvents.size() > 0) {
            Session.saveToSession("events_cache_key", cachedEvents);
            cachedEvents.clear();
        }
    }

    public List<Event> getCachedEvents() {
        // In-memory events come first, then stored ones; right after restoreCache the in-memory
        // part is empty.
        List<Event> events = new ArrayList<>(cachedEvents);
        List<Event> storedEvents = Session.getFromSession("events_cache_key", cachedEvents.getClass());

        if (storedEvents != null) {
            events.addAll(storedEvents);
        }

        return events;
    }

    public Event getCrashEvent() {
        return Session.getFromSession("crash", Event.class);
    }

    public interface FlushCallback {
        void onFlush(List<Event> events);
    }
}
