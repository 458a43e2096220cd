/*
 * Sets up push messaging through the Umeng PushAgent and keeps the device token on the server
 * current. init stores the context, publishes the device token as a sticky DeviceTokenEvent, and
 * installs handlers for notification taps and custom messages. A custom message is parsed from
 * JSON into an OffersNotification, stored, rebroadcast on EventBus, shown as a local notification
 * and reported to AppsFlyer. uploadDeviceToken sends a token to the user service and caches it in
 * AppPreferences only once the server accepts it, so an unchanged token is not sent again. init
 * must run before uploadDeviceToken, since both use the stored context.
 */
package gift.wallet.modules.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.brimevia.gameservice.api.ServiceCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import gift.wallet.R;
import gift.wallet.modules.model.OfferNotificationEvent;
import gift.wallet.modules.model.DeviceTokenEvent;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.push.payload.OffersNotification;
import gift.wallet.modules.widgets.ChestNotificationScheduler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushManager {

    /**
     * Set by init and read by the message handler and uploadDeviceToken, so it is null until init
     * runs.
     */
    private Context context;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static PushManager instance = new PushManager();

    private PushManager() {

    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Each call registers with the agent again, sets its handlers again and overwrites the stored
     * context.
     */
    public void init(Context context) {
        this.context = context;
        final PushAgent pushAgent = PushAgent.getInstance(this.context);

        // A device registered in an earlier run already has an id, so it is posted now rather than
        // waiting for the register callback. Both posts are sticky: the wallet screen that uploads
        // the token opens only after the sign-in.
        if (pushAgent.getRegistrationId() != null) {
            EventBus.getDefault().postSticky(new DeviceTokenEvent(pushAgent.getRegistrationId()));
        }

        // On failure nothing is posted here, so subscribers keep only the cached id from above, if
        // one was posted.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The same DeviceTokenEvent type carries both the cached id and the fresh token, so
                // subscribers cannot tell them apart.
                EventBus.getDefault().postSticky(new DeviceTokenEvent(deviceToken));
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context cntx, UMessage msg) {
                // Shows the tapped notification's raw custom payload as a long toast, without
                // parsing it.
                Toast.makeText(cntx, msg.custom, Toast.LENGTH_LONG).show();
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Hands the work to the main thread's looper, so parsing, EventBus delivery and
                // notification scheduling run on the UI thread whatever thread delivered the
                // message.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String content = msg.custom;
                            Gson gson = new Gson();
                            OffersNotification notification = gson.fromJson(content, OffersNotification.class);
                            // Gson returns null for a null or empty body, so such a message is
                            // dropped before anything is stored or shown.
                            if (notification == null) {
                                return;
                            }

                            // The raw JSON string is persisted, not the parsed object.
                            AppPreferences.getInstance().setOfferBonusGot(msg.custom);
                            // A plain post, not sticky: only subscribers registered at this moment
                            // receive the event.
                            EventBus.getDefault().post(new OfferNotificationEvent(notification));
                            String title = PushManager.this.context.getString(R.string.app_name);
                            // The app name becomes the title and the payload's alert text the
                            // body; UPUSH_NOTIFICATION_ID is the id used for every push-triggered
                            // notification.
                            ChestNotificationScheduler.scheduleNotification(ChestNotificationScheduler.UPUSH_NOTIFICATION_ID, null, title, notification.alert, null, R.drawable.home_special_icon, 0L);

                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, notification.type);
                            // If the payload has no balance object, notification.balance is null
                            // and this line throws; the catch below absorbs it after the event and
                            // notification have already gone out, so only the tracking call is
                            // skipped.
                            eventValue.put(AFInAppEventParameterName.SCORE, notification.balance.change);
                            AppsFlyerLib.getInstance().trackEvent(PushManager.this.context, "incent_offer", eventValue);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the token to the server unless it equals the last confirmed one; a null argument falls
     * back to the agent's current registration id.
     */
    public void uploadDeviceToken(String deviceToken) {
        String storedToken = AppPreferences.getInstance().getUmengDeviceToken();
        // storedToken.equals(null) is false, so a null argument never returns here and always
        // reaches the lookup below.
        if (storedToken != null && storedToken.equals(deviceToken)) {
            return;
        }

        if (deviceToken == null) {
            deviceToken = PushAgent.getInstance(this.context).getRegistrationId();
        }

        // With no token from the argument or the agent, no request is made.
        if (deviceToken != null) {
            final String token = deviceToken;
            SimpleUserInfo userInfo = new SimpleUserInfo();
            userInfo.deviceToken = token;
            ServiceFactory.create(UserService.class).updateUser(UserDataStore.getInstance().getUserId(), userInfo, new ServiceCallback<ExtendedUserConfigResponse>() {
                @Override
                public void onSuccess(ExtendedUserConfigResponse r) {
                    // The cache is written only on success, so after a failed request the next
                    // call with the same token tries again.
                    AppPreferences.getInstance().setUmengDeviceToken(token);
                }

                @Override
                public void onFailure(GameServiceException e) {

                }
            });
        }


    }

}
