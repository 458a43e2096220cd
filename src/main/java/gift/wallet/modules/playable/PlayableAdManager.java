/*
 * Runs a rotation of ad networks. init sorts the beans by priority, creates each network's ad,
 * attaches it to the activity and registers itself as its listener. playNext loads the network at
 * the scheduler's index and advances it, wrapping back to the start. onAdReady marks the scheduler
 * ready, while onAdFailed marks it failed and at once tries the next network. isReady and
 * showCurrent act on the ad the scheduler last started loading.
 */
package gift.wallet.modules.playable;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayableAdManager implements PlayableAdListener {

    private WeakReference<Activity> activityRef = null;
    private List<PlayableAdBean> beans = null;
    private PlayableAdScheduler scheduler = null;

    public PlayableAdManager() {
        this.scheduler = new PlayableAdScheduler();
    }

    public void init(Activity activity, List<PlayableAdBean> beanList) {
        // the given list is ignored; the built-in defaults are used
        List<PlayableAdBean> finalList = defaultBeans();
        if (activity != null && finalList != null) {
            this.activityRef = new WeakReference<>(activity);
            this.beans = finalList;
            // Ascending priority, so the lowest number is loaded first.
            Collections.sort(this.beans);
            for (int i = 0; i < this.beans.size(); i++) {
                PlayableAdBean bean = this.beans.get(i);
                if (bean != null) {
                    PlayableAdBase instance = bean.getAdInstance();
                    if (instance != null) {
                        // The activity parameter is still held, so get() here returns it.
                        instance.attach(activityRef.get());
                        instance.setListener(this);
                    }
                }
            }

        }
    }

    public void playNext() {

        if (this.beans != null && this.beans.size() != 0 && this.scheduler != null) {
            // Wraps the index: with one bean, each load uses index 0 and moves the index to 1, and
            // the next call resets it.
            if (this.scheduler.index == this.beans.size()) {
                this.scheduler.index = 0;
            }

            PlayableAdBean bean = this.beans.get(this.scheduler.index);
            if (bean != null) {
                PlayableAdBase instance = bean.getAdInstance();
                // No new load starts while one is in progress, and the index advances only when a
                // load actually starts.
                if (instance != null && this.scheduler.canPlay()) {
                    instance.load();
                    this.scheduler.index++;
                    this.scheduler.markLoading(instance);
                }
            }
        }

    }

    @Override
    public void onAdReady() {
        if (this.scheduler != null) {
            this.scheduler.markReady();
        }
    }

    @Override
    public void onAdFailed() {
        if (this.scheduler != null) {
            this.scheduler.markFailed();
            // With only the default network, a failure reloads that same network at once.
            playNext();
        }
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdHidden() {

    }

    /**
     * Reflects only the ad last passed to markLoading; it is false before any load has started.
     */
    public boolean isReady() {
        if (this.scheduler != null) {
            if (this.scheduler.getCurrent() != null) {
                return this.scheduler.getCurrent().isReady();
            }
        }
        return false;
    }

    public void showCurrent() {
        if (this.scheduler != null) {
            if (this.scheduler.getCurrent() != null) {
                this.scheduler.getCurrent().show();
            }
        }
    }

    private List<PlayableAdBean> defaultBeans() {
        List<PlayableAdBean> util = new ArrayList<>();
        PlayableAdBean bean = new PlayableAdBean();
        bean.network = "Applovin";
        bean.priority = 1;
        util.add(bean);
        return util;
    }

}
