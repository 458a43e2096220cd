/*
 * Holds one shared wall object and forwards calls to it. The wall is created only by
 * setWallListener or initData, so one of those must run first. Until then the other methods do
 * nothing, or return an empty list, null or false.
 */
package com.tellevio.offerquest.manager.offerquest;

import android.content.Context;

import com.tellevio.offerquest.OfferWallListener;
import com.tellevio.offerquest.network.OfferInfo;

import java.util.ArrayList;
import java.util.List;

public class OfferQuestManager {
    private static OfferQuestManager instance = null;
    private NewGameWallOperateImpl operate = null;

    private OfferQuestManager() {

    }

    public void setWallListener(OfferWallListener walllistener) {
        if (operate == null)
            operate = new NewGameWallOperateImpl();
        operate.setWallListener(walllistener);

    }

    /**
     * The holder class creates the instance on first use; this field only caches it.
     */
    public static OfferQuestManager getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    public void initData(Context context, OfferLoadCallback offerLoadCallback) {
        if (operate == null)
            operate = new NewGameWallOperateImpl();
        operate.initData(context, offerLoadCallback);
    }

    public List<OfferInfo> getOffers() {
        // Once the wall exists, this returns the wall's list as it is, which is null until a load
        // succeeds.
        return operate != null ? operate.getOffers() : new ArrayList<OfferInfo>();
    }

    public void handleOfferClick(Context context, OfferInfo offerInfo) {
        if (operate != null) {
            operate.handleOfferClick(context, offerInfo);
        }
    }

    public void claimDailyReward(Context context, OfferInfo offerInfo) {
        if (operate != null) {
            operate.claimDailyReward(context, offerInfo);
        }

    }

    public OfferInfo findOfferById(String offerId) {
        return operate != null ? operate.findOfferById(offerId) : null;
    }

    public boolean isAppRecentlyUsed(Context context, String bundleId) {
        return operate != null ? operate.isAppRecentlyUsed(context, bundleId) : false;
    }

    public NewGameWallOperateImpl getWallOperate() {
        return operate;
    }

    public void setOffers(List<OfferInfo> offers) {
        if (operate != null) {
            operate.setOffers(offers);
        }
    }

    public boolean isLoading() {
        return operate != null ? operate.isLoading() : false;
    }

    /**
     * The JVM initializes this class once, on first access, which gives lazy creation without
     * locking.
     */
    static class InstanceHolder {
        final static OfferQuestManager instance = new OfferQuestManager();
    }
}
