/*
 * Opens the offer screen from a stored Context, choosing the portrait or landscape activity by
 * AppConfig.isLandscape. When AppConfig reports that it has not started, OfferQuestManager is
 * initialized first.
 */
package com.tellevio.offerquest.manager;

import android.content.Context;
import android.content.Intent;

import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandActivity;

public class DefaultOfferQuestLauncher implements OfferQuestLauncher {

    private Context context = null;

    public DefaultOfferQuestLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void launch() {

        if (!AppConfig.isStarted()) {
            OfferQuestManager.getInstance().initData(context, null);
        }

        if (context != null && !AppConfig.isLandscape()) {
            Intent intent = new Intent(context, OfferQuestActivity.class);
            // NEW_TASK is required because the context may be an application context rather than
            // an activity; with a null context no activity is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context != null && AppConfig.isLandscape()) {
            Intent intent = new Intent(context, OfferQuestLandActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
