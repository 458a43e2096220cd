/*
 * Reacts to package install and removal broadcasts for apps that appear in the saved offer list.
 * For an added package, or a removed one that is not being replaced, it finds the first offer
 * whose appId equals the package name and reports INSTALL or UNINSTALL to the server through
 * ApiClient. Only a successful report updates that offer's isInstall, saves the whole list to
 * OfferPrefs, hands the list to OfferQuestManager and posts an EventBus message. A failure is only
 * logged and tracked. An install also calls AppUtils.onAppInstalled before reporting, whether or
 * not the report later succeeds.
 */
package com.tellevio.offerquest.manager.offerquest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellevio.offerquest.network.ApiClient;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.api.callback.ApiError;
import com.tellevio.offerquest.api.callback.ResponseCallback;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.log.OfferLog;
import com.tellevio.offerquest.prefs.OfferPrefs;
import com.tellevio.offerquest.text.AppUtils;
import com.tellevio.offerquest.config.AppConfig;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The broadcast data is a package: URI, so for package:com.example.app the
            // scheme-specific part is com.example.app.
            final String packageName = intent.getData().getSchemeSpecificPart();
            OfferLog.debug("app installed :" + packageName);
            // A null list means no offers are saved, and nothing is reported.
            final List<OfferInfo> offers = OfferPrefs.getInstance().getAppList();
            if (offers != null) {
                for (final OfferInfo offer : offers) {
                    if (offer.appId.equals(packageName)) {
                        //设置已经安装
                        AppUtils.onAppInstalled(context, packageName);
                        ApiClient.getInstance().reportInstall(AppConfig.getUserId(), offer, "INSTALL", new ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, retrofit2.Call call) {

                                Analytics.trackEvent("OfferQuest", "install_report", "success");

                                OfferLog.debug("install notifyOfferInstallStatus: " + response.code + ", msg: " + response.message);
                                // The offer object belongs to the offers list read above, so
                                // changing it here and saving that list persists the new status.
                                offer.isInstall = "INSTALL";
                                OfferPrefs.getInstance().saveAppList(offers);
                                OfferQuestManager.getInstance().setOffers(offers);
                                // Prefs and manager are both updated before the event is posted.
                                EventBus.getDefault().post(new EventMessage("INSTALL_APP_UNDATE_FRAGMENT_UI"));
                            }

                            @Override
                            public void onFailure(ApiError error, retrofit2.Call call) {

                                Analytics.trackEvent("OfferQuest", "install_report", "fail");

                                // Nothing is saved on failure, so the offer keeps its previous
                                // isInstall value even though AppUtils.onAppInstalled has already
                                // run.
                                OfferLog.debug("install notifyOfferInstallStatus: " + error.getErrorCode() + ", msg: " + error.getUserMessage());
                            }
                        });
                        // Stops at the first matching offer, so a second offer with the same appId
                        // is neither reported nor updated.
                        break;
                    }

                }
            }

        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // An update removes the old version with EXTRA_REPLACING set: the app stays installed.
            String packageName = intent.getData().getSchemeSpecificPart();
            OfferLog.debug("app uninstalled :" + packageName);
            // Unlike the install branch, AppUtils is not called here; only a successful report
            // changes local state.
            final List<OfferInfo> offers = OfferPrefs.getInstance().getAppList();
            if (offers != null) {
                for (final OfferInfo offer : offers) {
                    if (offer.appId.equals(packageName)) {
                        ApiClient.getInstance().reportInstall(AppConfig.getUserId(), offer, "UNINSTALL", new ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, retrofit2.Call call) {

                                Analytics.trackEvent("OfferQuest", "uninstall_report", "success");

                                OfferLog.debug("uninstall notifyOfferInstallStatus: " + response.code + ", msg: " + response.message);
                                // Follows the same update path as the install case, storing
                                // UNINSTALL and posting a different event string.
                                offer.isInstall = "UNINSTALL";
                                OfferPrefs.getInstance().saveAppList(offers);
                                OfferQuestManager.getInstance().setOffers(offers);
                                EventBus.getDefault().post(new EventMessage("UNSTALL_APP_UNDATE_FRAGMENT_UI"));
                            }

                            @Override
                            public void onFailure(ApiError error, retrofit2.Call call) {

                                Analytics.trackEvent("OfferQuest", "uninstall_report", "fail");

                                OfferLog.debug("uninstall notifyOfferInstallStatus: " + error.getErrorCode() + ", msg: " + error.getUserMessage());
                            }
                        });
                        break;
                    }

                }
            }
        }

    }


}
