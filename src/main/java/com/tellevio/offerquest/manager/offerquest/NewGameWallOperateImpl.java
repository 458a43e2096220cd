/*
 * Loads the offer list from the server, trims it to the configured slot count, swaps out offers
 * whose apps are already installed, and keeps each offer's install status in step with the device.
 * The resulting list lives in the offers field: getOffers and findOfferById read it, and
 * claimDailyReward edits it and saves it through OfferPrefs. A click on an offer whose status is
 * not INSTALL loads its tracking URL in an off-screen WebView until a store link appears, then
 * opens the store. The marketOpened flag ties that WebView, the 60-second timer and stopWebLoading
 * together. Installed offers are launched instead, and isAppRecentlyUsed checks device usage data
 * for a package.
 */
package com.tellevio.offerquest.manager.offerquest;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.network.ApiClient;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.api.callback.ApiError;
import com.tellevio.offerquest.api.callback.ResponseCallback;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.api.response.DataPictureResponse;
import com.tellevio.offerquest.log.OfferLog;
import com.tellevio.offerquest.prefs.OfferPrefs;
import com.tellevio.offerquest.text.AppUtils;
import com.tellevio.offerquest.config.AppConfig;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NewGameWallOperateImpl {

    /**
     * Current offer list, null until initData succeeds or setOffers gets a non-empty list. After
     * capping it may be a subList view of the server response, so changes made through it also
     * reach that response list.
     */
    private List<OfferInfo> offers;
    /**
     * Set true once a store link has been opened, or by the timeout or stopWebLoading. While it is
     * true the WebView client stops following other redirects.
     */
    private boolean marketOpened = false;
    /**
     * Kept from the last initData call that passed a non-null context, and used for the install
     * checks inside the response callbacks.
     */
    private Context context;
    /**
     * Holds only the WebView of the latest click; the timer compares against it to tell whether a
     * newer click has started.
     */
    private WebView webView;
    /**
     * True from the start of initData until the pull's success or failure callback has run.
     */
    private boolean loading = false;
    private com.tellevio.offerquest.OfferWallListener wallListener = null;

    public boolean isLoading() {
        return loading;
    }

    /**
     * 获取游戏数据
     * 因为游戏可能已经安装 就会从游戏列表中移除
     * 如果移除了就从全部列表中顺序递补
     */
    public void initData(Context context, OfferLoadCallback offerLoadCallback) {
        // A null argument leaves the earlier context in place.
        if (context != null) {
            this.context = context;
        }

        OfferLog.debug("NewGameWallOperateImpl initData");
        // Each callback path below sets this back to false and posts a LOADING_DATA event.
        loading = true;

        ApiClient.getInstance().pullOffers(AppConfig.getUserId(), new ResponseCallback<DataPictureResponse>() {
            @Override
            public void onSuccess(DataPictureResponse response, Call call) {
                OfferLog.debug("NewGameWallOperateImpl initData" + response.toString());

                // Keeps the full response list. Entries past the cap form the pool used to replace
                // installed offers.
                final List<OfferInfo> dataPictures = response.dataPictures;
                offers = dataPictures;

                if (offers != null) {
                    // Slot count is the end count plus the front count, e.g. 3 and 4 give 7
                    // slots; zero or less means no cap.
                    int num = AppConfig.getEndCount() + AppConfig.getFrontCount();
                    int maxAdSize = num <= 0 ? Integer.MAX_VALUE : num;

                    // subList returns a view, so removals through offers also change dataPictures
                    // and shift its later entries.
                    if (offers.size() > maxAdSize) {
                        offers = offers.subList(0, maxAdSize);
                    }

                    Iterator<OfferInfo> iterator = offers.iterator();
                    int index = 0;
                    List<OfferInfo> temp = new ArrayList<>();
                    while (iterator.hasNext()) {
                        OfferInfo next = iterator.next();

                        // Only offers marked NONE whose app is already on the device get replaced.
                        // Every other offer keeps its slot.
                        if (!"NONE".equals(next.isInstall)
                                || !AppUtils.isAppInstalled(NewGameWallOperateImpl.this.context, next.appId)) {
                            index ++;
                            continue;
                        }

                        // Scans the pool beyond the cap in order for the first entry that is not
                        // already placed and not installed. For example, with a cap of 7 and 10
                        // offers, an installed NONE offer at slot 2 takes the first such entry
                        // from positions 7 to 9.
                        boolean hasData = false;
                        for (int i = maxAdSize; i <dataPictures.size(); i ++) {
                            if (!temp.contains(dataPictures.get(i))
                                    && !AppUtils.isAppInstalled(NewGameWallOperateImpl.this.context, dataPictures.get(i).appId)) {

                                // temp records the pool entries already placed, so this loop never
                                // puts the same entry into two slots.
                                temp.add(dataPictures.get(i));
                                offers.set(index, dataPictures.get(i));
                                hasData = true;
                                break;
                            }
                        }
                        // With no free replacement, the offer is dropped from the list.
                        if (!hasData) {
                            iterator.remove();
                        }

                        index ++;
                    }

                    // Reconciles the server's install status with the device. Each mismatch is
                    // reported, and the local field changes only after the server answers with
                    // code 200; the list is then saved again.
                    for (final OfferInfo offer : offers) {
                        // Offers with no status are skipped, as are those whose status is neither
                        // UNINSTALL nor INSTALL.
                        if (offer == null || offer.isInstall == null ) {
                            continue;
                        }

                        if (offer.isInstall.equals("UNINSTALL") && AppUtils.isAppInstalled(NewGameWallOperateImpl.this.context, offer.appId)) {
                            ApiClient.getInstance().reportInstall(AppConfig.getUserId(), offer, "INSTALL", new ResponseCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse baseResponse, Call call) {
                                    if (baseResponse.code.equals("200")) {
                                        offer.isInstall = "INSTALL";
                                        OfferPrefs.getInstance().saveAppList(offers);
                                    }
                                }

                                @Override
                                public void onFailure(ApiError error, Call call) {

                                }
                            });
                        }

                        if (offer.isInstall.equals("INSTALL") && !AppUtils.isAppInstalled(NewGameWallOperateImpl.this.context, offer.appId)) {
                            ApiClient.getInstance().reportInstall(AppConfig.getUserId(), offer, "UNINSTALL", new ResponseCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse baseResponse, Call call) {
                                    if (baseResponse.code.equals("200")) {
                                        offer.isInstall = "UNINSTALL";
                                        OfferPrefs.getInstance().saveAppList(offers);
                                    }
                                }

                                @Override
                                public void onFailure(ApiError error, Call call) {

                                }
                            });
                        }

                    }

                    // Saved before sorting, so this save stores the order the list had before
                    // Collections.sort, which needs OfferInfo to be Comparable.
                    OfferPrefs.getInstance().saveAppList(offers);
                    Collections.sort(offers);
                    if (offerLoadCallback != null) {
                        offerLoadCallback.onLoaded();
                    }
                    EventBus.getDefault().post(new EventMessage("LOADING_DATA_SUCCESS"));
                    loading = false;
                } else {
                    loading = false;
                    EventBus.getDefault().post(new EventMessage("LOADING_DATA_FAILURE"));
                }
            }

            @Override
            public void onFailure(ApiError apiError, Call call) {
                loading = false;
                EventBus.getDefault().post(new EventMessage("LOADING_DATA_FAILURE"));
            }
        });
    }

    /**
     * Asks the server to credit coins for this offer. On code 200 it updates and saves the list,
     * notifies the wall listener and posts a UI refresh. Any other code from the server only
     * clears the saved open time and open offer id. A network failure just logs and leaves both
     * values set.
     */
    public void claimDailyReward(final Context context, final OfferInfo offer) {
        ApiClient.getInstance().increaseCoins(AppConfig.getUserId(), offer.bundleId, offer.offerId, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Call call) {
                if (response.code.equals("200")) {
                    Analytics.logEvent("OfferQuest","daily_reward", String.valueOf(offer.currentDay));
                    Analytics.logEvent("OfferQuest","daily_reward_status", "success");
                    // 添加C币成功
                    OfferLog.debug("getOfferQuestDailyReward success");

                    if (offers != null) {  // 领取奖励之后 如果当前天数是最后一天  就从列表中移除, 如果不是最后一天就更新状态就行
                        // On the final day, for example day 7 of 7, the offer leaves the list;
                        // otherwise the loop below marks it as paid.
                        if (offer.currentDay == offer.total) {
                            offers.remove(offer);
                        }

                        // Matches by offerId, so every remaining entry with that id is marked, not
                        // only the object that was passed in.
                        for (OfferInfo o : offers) {
                            if (o.offerId.equals(offer.offerId)) {
                                o.alreadyAddCoins = true;
                            }
                        }

                        OfferPrefs.getInstance().saveAppList(offers);
                    }

                    if (wallListener != null) {
                        wallListener.onReward(context, offer.appName, offer.currentCoins);
                    }

                    EventBus.getDefault().post(new EventMessage("UNDATE_FRAGMENT_UI"));
                    // Resets the stored open time and offer id, the same as the non-200 branch
                    // does.
                    OfferPrefs.getInstance().saveOpenOtherAppTime(-1L);
                    OfferPrefs.getInstance().saveOpenOfferId("");
                } else {
                    ApiError error = new ApiError();
                    error.setUserMessage(response.message);
                    OfferPrefs.getInstance().saveOpenOtherAppTime(-1L);
                    OfferPrefs.getInstance().saveOpenOfferId("");
                }
            }

            @Override
            public void onFailure(ApiError apiError, Call call) {
                Analytics.logEvent("OfferQuest","daily_reward_status", "fail");
            }
        });
    }

    public List<OfferInfo> getOffers() {
        return offers;
    }

    /**
     * Offers whose status is not INSTALL, including a null status, go through the click URL;
     * INSTALL offers launch the app. context must be an Activity, because the redirect handler and
     * the timer cast it.
     */
    public void handleOfferClick(final Context context, OfferInfo offer) {
        if (offer == null || context == null) {
            return;
        }

        if (!"INSTALL".equals(offer.isInstall)) {
            Analytics.logEvent("OfferQuest","click", "earnCoinsButton");
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.opening_google_play));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Reset on each click, so the flag now belongs to this click's WebView.
            marketOpened = false;

            webView = new WebView(context);
            // JavaScript is enabled so that pages in the redirect chain can run their scripts.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    OfferLog.debug("shouldOverrideUrlLoading: " + s);
                    if (s.startsWith("market://details?")) {
                        dismissDialog((Activity) context, dialog);
                        marketOpened = true;
                        AppUtils.openMarket(context, s);
                    } else if (s.startsWith("https://play.google.com/store/apps/details?")) {
                        dismissDialog((Activity) context, dialog);
                        String appId = "";
                        if (s.startsWith("https://play.google.com/store/apps/details?")) {
                            appId = s.substring("https://play.google.com/store/apps/details?id=".length());
                        }
                        OfferLog.debug("appId: " + appId);
                        marketOpened = true;
                        AppUtils.openMarket(context, "market://details?id=" + appId);
                    }

                    // After a store link, or once the timer or stopWebLoading has set the flag,
                    // further redirects are dropped.
                    if (!marketOpened) {
                        webView.loadUrl(s);
                    }

                    return true;
                }
            });

            String userId = AppConfig.getUserId();
            String gaid = AppConfig.getAdvertisingId();
            // Fills the <user_id> and <gaid> placeholders in the offer's click URL from AppConfig
            // before loading.
            String finalUrl = offer.clickUrl.replace("<user_id>", userId).replace("<gaid>", gaid);
            webView.loadUrl(finalUrl);
            OfferLog.debug("finalUrl: " + finalUrl);

            //1分钟之后如果market还没有打开,就停止加载
            // A later click replaces webView and resets marketOpened; this timer then ends only
            // its own WebView and dialog.
            final WebView clickWebView = webView;
            // Handler() binds to the calling thread's Looper, so this method must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickWebView == webView && !marketOpened) {
                        Analytics.logEvent("OfferQuest","open_google_play", "fail");
                        marketOpened = true;
                        showOpenPlayError((Activity) context);
                    } else if (clickWebView == webView) {
                        Analytics.logEvent("OfferQuest","open_google_play","success");
                    }
                    // Stopping the load and dismissing the dialog run in every case, so each
                    // click's WebView and dialog end after 60000 ms even when the store opened.
                    clickWebView.stopLoading();
                    dismissDialog((Activity) context, dialog);
                }
            }, 60000);
        } else {
            AppUtils.launchApp(context, offer.appId);
        }
    }

    /**
     * Compares the argument with each offer's appId, not its offerId, and returns the first match.
     * Returns null when nothing matches or no list is loaded.
     */
    public OfferInfo findOfferById(String offerId) {
        if(offers != null) {
            for(OfferInfo offer : offers){
                if(offer.appId.equals(offerId)) {
                    return offer;
                }
            }
        }
        return null;
    }

    public void setWallListener(com.tellevio.offerquest.OfferWallListener walllistener) {
        this.wallListener = walllistener;
    }

    /**
     * On API 22 and up, counts as used only if the package spent more than getPlayMinutes()
     * minutes in the foreground over the last 24 hours. For example, 5 minutes means more than
     * 300000 ms. Without usage access the list is empty and the result is false. Older versions
     * count any recent task or running process of the package, with no time limit.
     */
    public boolean isAppRecentlyUsed(Context context, String bundleId) {
        int runappsize = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long ts = System.currentTimeMillis();
            // The window is 1000*3600*24 = 86400000 ms, which fits in an int. The threshold below
            // multiplies a long, so it does not overflow.
            List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 1000 * 3600 * 24, ts);
            long minUseTime = AppConfig.getPlayMinutes();
            for (UsageStats us : usageStats) {
                // A single stats bucket of the package must pass the threshold by itself; buckets
                // are not added together.
                if(us.getPackageName().equals(bundleId) && us.getTotalTimeInForeground() > minUseTime * 1000 * 60) {
                    OfferLog.debug(us.getPackageName() + ", lastUseTime: " + us.getLastTimeUsed() + ", useTime:" + us.getTotalTimeInForeground() / 1000 + " s");
                    return true;
                }
            }
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTasksInfoList = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
            for (ActivityManager.RecentTaskInfo ti : recentTasksInfoList) {
                if (ti.baseIntent != null && ti.baseIntent.getComponent() != null) {
                    String packageName = ti.baseIntent.getComponent().getPackageName();
                    OfferLog.debug("getRecentTask packageName:" + packageName);
                    if (packageName.equals(bundleId)) {
                        return true;
                    }
                }
            }

            // Reached only when no recent task matches. Any package of any running process counts.
            List<ActivityManager.RunningAppProcessInfo> runapps = activityManager.getRunningAppProcesses();
            runappsize = runapps.size();
            for (int i = 0; i < runappsize; i++) {
                OfferLog.debug("running process: " + runapps.get(i).processName);
                String[] pkgs = runapps.get(i).pkgList;
                for (String pkg : pkgs) {
                    OfferLog.debug("running package: " + pkg);
                    if (pkg.equals(bundleId)) {
                        return true;
                    }
                }
            }
        }


        return false;
    }

    /**
     * Dismisses only while the activity is not finishing and, from API 17 on, not destroyed;
     * otherwise the dialog is left as it is.
     */
    private void dismissDialog(Activity context, ProgressDialog dialog) {
        if (dialog != null && context != null && !context.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!context.isDestroyed()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    private void showOpenPlayError(Activity context) {
        if (context != null && !context.isFinishing()) {
            // Any exception from building or showing the dialog is swallowed, so a failed error
            // dialog does not crash the timer.
            try {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.open_google_play_error)
                        .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ends the current click: loading stops, later redirects are ignored, and a timer that still
     * sees this WebView logs success instead of showing the error. Does nothing once the flag is
     * already set.
     */
    public void stopWebLoading() {
        if (!marketOpened) {
            marketOpened = true;
            if (webView != null) {
                webView.stopLoading();
            }
        }
    }

    /**
     * A null or empty list is ignored, so the current list stays.
     */
    public void setOffers(List<OfferInfo> offers) {
        if (offers != null && offers.size() > 0) {
            this.offers = offers;
        }
    }
}
