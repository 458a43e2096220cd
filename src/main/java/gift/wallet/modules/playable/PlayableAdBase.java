/*
 * Holds the shared state of one ad network. attach keeps the activity weakly, keeps its
 * application context and then calls onAttach so the subclass can set itself up. listener receives
 * the load and display outcomes, and subclasses supply load, isReady and show.
 */
package gift.wallet.modules.playable;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class PlayableAdBase {

    protected PlayableAdListener listener = null;
    /**
     * A weak reference, so get() may return null once the activity is gone; subclasses check for
     * this.
     */
    protected WeakReference<Activity> activityRef = null;
    protected Context appContext = null;

    private String tag = null;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setListener(PlayableAdListener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity) {
        // A null activity is ignored: any earlier attachment stays and onAttach is not called.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
            onAttach();
        }
    }

    protected abstract void onAttach();

    public abstract void load();

    public abstract boolean isReady();

    protected abstract void show();
}
