/*
 * Hosts a crane-machine game in a web view and relays messages between the page's JavaScript
 * bridge and the game service. View creation registers the bridge handlers and calls retry, which
 * fetches a game config, sends it to the page as initGame and loads the configured URL. A playGame
 * message checks the local coin count, calls the service, stores the new coin total, shows a
 * reward dialog for coin prizes and reports the result back to the page. Redemption first takes an
 * email from a dialog, then needs a phone account through AccountKit, opening its login screen
 * behind a chain of permission requests, and finally confirms the email and updates the user
 * profile.
 */
package gift.wallet.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;
import org.tinylog.Logger;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.webview.BridgeCallback;
import com.evsavel.giftcommon.webview.BridgeHandler;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.CranemachinePlayGameResponse;
import com.brimevia.gameservice.service.game.response.EmptyResponse;
import com.brimevia.gameservice.service.game.response.GameConfigResponse;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameConfig;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.pojo.CardConfig;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.EmailValidator;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.util.ToastUtils;
import gift.wallet.views.dialogs.RewardDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CraneMachineFragment extends BaseWebFragment {

    private String firstArg;
    private String secondArg;
    private int gameLevel;
    /**
     * Blocks a second playGame message while a play request is in flight. playGame sets it, and
     * both the success and failure callbacks clear it.
     */
    private boolean isPlaying;
    /**
     * Holds the order timestamp from the most recent play that returned an order, and is sent with
     * the email by confirmEmail. Plays without an order leave the previous value, and it starts at
     * 0.
     */
    private long lastTimestamp;
    /**
     * The address accepted by the email dialog. Until the dialog succeeds it stays empty, and
     * updateUser then refuses to send a profile update.
     */
    private String email = "";
    /**
     * The raw data from the clickToInputEmail message. Only the exact value "paypal" routes the
     * address to the PayPal email field; any other value, including null, routes it to the plain
     * email field.
     */
    protected String paymentType;
    /**
     * The page callback from the last clickToRedeem message. It is kept so onActivityResult can
     * resume the redeem after the login screen returns.
     */
    private BridgeCallback pendingRedeemCallback;
    /**
     * Written by the play-result callback and read by the reward dialog, which runs 2200 ms later.
     */
    int rewardCoins;

    /**
     * Maps each permission request code to the step to run once that permission is granted. An
     * entry is removed when its result arrives or when the user declines the rationale dialog.
     */
    private final Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();

    /**
     * Each permission request takes the next code from 4000 upward, so pending requests never
     * share a key. The login activity uses request code 1.
     */
    private int nextRequestCode = 4000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = true;
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
        // The level is read once here. Every later ticket request and play uses this value until
        // the fragment is created again.
        gameLevel = GameApplication.getInstance().getGameLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The handlers are registered before retry loads the page.
        registerJsHandlers();
        retry();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement GameListener, listener stays null. The play-result
        // callback checks for null before reporting spent coins.
        if (context instanceof GameListener) {
            listener = (GameListener) context;
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removing the entry means a request code fires at most once. The stored step runs only
        // when the first result is granted; otherwise the permission chain stops there and login
        // never opens.
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        }
    }

    @Override
    protected void retry() {
        super.retry();

        // The ticket request and the page load run at the same time. initGame is sent to the page
        // only when the config response arrives.
        showLoading();
        requestGameTicket();
        CardConfig config = UserDataStore.getInstance().getRemoteConfig().cardsConfig;
        // The page is loaded only when the remote card config has a non-empty craneMachineUrl.
        if (!TextUtils.isEmpty(config.craneMachineUrl)){
            webView.loadUrl(config.craneMachineUrl);
        }
    }

    private void requestGameTicket() {
        ServiceFactory.create(GameService.class)
                .getCraneMachineGrowth(UserDataStore.getInstance().getUserId(), String.valueOf(gameLevel),
                        new ApiCallback<GameConfigResponse>() {
                    @Override
                    public void onSuccess(GameConfigResponse response) {
                        try {
                            Analytics.logEvent("crane_machine", "get_ticket", "success");
                            Gson gson = new Gson();
                            // The config is serialized as CranemachineGameConfig JSON and passed
                            // to the page with initGame. The page's reply shows the web view and
                            // calls onGameReady.
                            final String jsonString = gson.toJson(response.gameConfig, CranemachineGameConfig.class);
                            Logger.tag("CraneMachine").debug("initGame json: " + jsonString);
                            callBridgeWithData("initGame", jsonString, new BridgeCallback() {
                                @Override
                                public void onResult(String data) {
                                    Logger.tag("CraneMachine").debug("initGame callback: " + data);
                                    showWebView();
                                    listener.onGameReady();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        Analytics.logEvent("crane_machine", "get_ticket", "fail");
                        // On failure the web view is still shown, but initGame is never sent.
                        showWebView();
                    }
                });
    }

    private void registerJsHandlers() {
        callBridge("playGame", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                Logger.tag("CraneMachine").debug("play game: " + data);
                // While a play is in flight, further playGame messages are dropped and their
                // callback gets no reply.
                if (!isPlaying) {
                    try {
                        CranemachineGameInfo gameInfo = new Gson().fromJson(data, CranemachineGameInfo.class);
                        JSONObject jsonObject = new JSONObject();
                        // This check compares the locally stored coins with hookPrice. For
                        // example, 50 coins against a hookPrice of 60 gives "notenoughcoins" and a
                        // toast, and no request is sent. The server's returned total later
                        // replaces the local count.
                        if (UserDataStore.getInstance().getCoins() >= gameInfo.hookPrice) {
                            Analytics.logEvent("crane_machine", "play_game", "ready");
                            jsonObject.put("status", "ready");
                            // Before the request, the game info is filled in with country code
                            // "US" and the level read in onCreate.
                            gameInfo.countryCode = "US";
                            gameInfo.gameLevel = gameLevel;
                            playGame(gameInfo);
                        } else {
                            Analytics.logEvent("crane_machine", "play_game", "not_enough_coins");
                            jsonObject.put("status", "notenoughcoins");
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.not_enough_coin));
                        }
                        // The page gets "ready" at once, before the server answers. The real
                        // outcome arrives later through gameResultConfirm.
                        callback.onResult(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        callBridge("clickToInputEmail", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                Logger.debug("click to input email:" + data);
                // updateUser reads this stored value later, when the redeem runs.
                paymentType = data;
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dailog_redeem_input_email, null);
                final EditText emailEditText = dialogView.findViewById(R.id.input_email_et);
                final EditText confirmEmailEditText = dialogView.findViewById(R.id.input_email_confirm_et);
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.redeem_notify)
                        .setView(dialogView)
                        .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String s1 = emailEditText.getText().toString().trim();
                                String s2 = confirmEmailEditText.getText().toString().trim();

                                // The checks run in order: format first, then whether the two
                                // fields match. An AlertDialog button closes the dialog on click,
                                // so after a toast the user has to trigger the dialog again from
                                // the page.
                                if (!EmailValidator.isValid(s1)) {
                                    ToastUtils.showToastResId(getActivity(), R.string.wrong_format_email);
                                } else if (!s1.equals(s2)) {
                                    ToastUtils.showToastResId(getActivity(), R.string.input_email_not_match);
                                } else {
                                    Analytics.logEvent("crane_machine", "action", "input email");
                                    email = s1;
                                    // updateEmail only passes the address to the page. The server
                                    // receives it later, through confirmEmail and updateUser
                                    // during a redeem.
                                    updateEmail(s1);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        callBridge("clickToRedeem", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                Logger.debug("click to redeem:" + data);
                Analytics.logEvent("crane_machine", "action", "click redeem");
                pendingRedeemCallback = callback;
                // When AccountKit.d() is non-null, the phone redeem runs at once. Otherwise the
                // login screen opens and onActivityResult resumes the redeem with the saved
                // callback.
                if (AccountKit.d() != null) {
                    redeemWithPhone(callback);
                } else {
                    startAccountKitLogin(LoginType.PHONE);
                }
            }
        });
        callBridge("giveUpRedemption", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                // This handler only logs an analytics event and does not answer the page's
                // callback.
                Analytics.logEvent("crane_machine", "action", "give up redeem");
            }
        });
    }

    private void playGame(final CranemachineGameInfo gameInfo) {
        // Set before the request, so duplicate playGame messages are dropped until one of the
        // callbacks clears it.
        isPlaying = true;

        ServiceFactory.create(GameService.class)
                .growCraneMachine(UserDataStore.getInstance().getUserId(), gameInfo,
                        new ApiCallback<CranemachinePlayGameResponse>() {
                    @Override
                    public void onSuccess(CranemachinePlayGameResponse response) {
                        Logger.tag("CraneMachine").debug("get game result: " + response.toString());
                        isPlaying = false;
                        if (listener != null) {
                            // hookPrice is reported as spent whether the play was won or lost.
                            listener.onCoinsSpent(gameInfo.hookPrice);
                        }
                        // The server's coin total replaces the stored count. The posted
                        // UpdateUserCoinsEvent then tells subscribers to refresh their coin
                        // display.
                        UserDataStore.getInstance().setCoins(response.user.coins);
                        EventBus.getDefault().post(new UpdateUserCoinsEvent());

                        if (response.isWin) {
                            Analytics.logEvent("crane_machine", "play_game_result", "isWin");
                        } else {
                            Analytics.logEvent("crane_machine", "play_game_result", "isLose");
                        }

                        // A null order means a coin play, logged as type "coin". A non-null order
                        // means a card play, logged as "card", and its timestamp is kept for
                        // confirmEmail.
                        if (response.order == null) {
                            try {
                                if (response.isWin) {
                                    // The won coin amount is the last "_"-separated part of the sku
                                    String str = gameInfo.sku;
                                    String[] split = str.split("_");
                                    // For example, sku "pack_coins_500" splits into three parts,
                                    // and the last part gives rewardCoins 500. If the last part is
                                    // not a number, the exception is caught and the reward becomes
                                    // 0.
                                    rewardCoins = Integer.valueOf(split[split.length - 1]);

                                } else {
                                    rewardCoins = 0;
                                }
                            } catch (Exception e) {
                                rewardCoins = 0;
                            }
                            // The reward dialog opens 2200 ms after the result arrives, and its
                            // reward animation starts 2000 ms after that.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final RewardDialog dialog = new RewardDialog(getActivity());
                                    // A reward of 0, from a loss or an unreadable sku, uses the
                                    // empty-box artwork; any other value uses the coin artwork.
                                    if (rewardCoins == 0) {
                                        dialog.setHaloRes(R.drawable.dialog_get_nothing_halo);
                                        dialog.setIconRes(R.drawable.dialog_get_nothing_box);
                                        dialog.setShadowRes(R.drawable.dialog_get_noting_shadow);
                                    } else {
                                        dialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
                                        dialog.setIconRes(R.drawable.dialog_get_coins_box);
                                        dialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
                                    }

                                    // The stored coins already include the server's new total, so
                                    // the reward is subtracted to get the starting figure. For
                                    // example, 1500 stored with a reward of 500 shows a base of
                                    // 1000 plus a bonus of 500.
                                    dialog.setBaseCoins(UserDataStore.getInstance().getCoins() - rewardCoins);
                                    dialog.setCoinsName("Crane Machine");
                                    dialog.setBonusCoins(rewardCoins);
                                    dialog.setCoinsAmount(rewardCoins);
                                    dialog.setNumImageRes(R.drawable.coins);
                                    dialog.setAdEnabled(false);
                                    dialog.show();
                                    dialog.showLoading();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.playRewardAfterDelay();
                                        }
                                    }, 2000);
                                }
                            }, 2200);

                            Analytics.logEvent("crane_machine", "play_game_type", "coin", "sku", gameInfo.sku);
                        } else {
                            Analytics.logEvent("crane_machine", "play_game_type", "card", "sku", gameInfo.sku);
                        }
                        // The page is told the win flag for both coin and card plays. The failure
                        // callback sends false.
                        sendGameResult(response.isWin);
                        if (response.order != null) {
                            lastTimestamp = response.order.timestamp;
                        }
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        sendGameResult(false);
                        Analytics.logEvent("crane_machine", "play_game_result", "fail");
                        isPlaying = false;
                    }
                });
    }

    /**
     * Sends {"result": isSuccess} to the page as gameResultConfirm. The page's reply is only
     * logged.
     */
    private void sendGameResult(boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", isSuccess);
            callBridgeWithData("gameResultConfirm", jsonObject.toString(), new BridgeCallback() {
                @Override
                public void onResult(String data) {
                    Logger.tag("CraneMachine").debug("gameResultConfirm: " + data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored email and lastTimestamp to the service. The page callback then receives
     * {"status":1} on success or {"status":0} on failure.
     */
    protected void confirmEmail(final BridgeCallback callback) {
        ServiceFactory.create(GameService.class)
                .confirmEmail(UserDataStore.getInstance().getUserId(), email, lastTimestamp,
                        new ApiCallback<EmptyResponse>() {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        Analytics.logEvent("crane_machine", "confirm_email", "success");
                        Logger.tag("CraneMachine").debug("confirmEmail: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", 1);
                            callback.onResult(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        Analytics.logEvent("crane_machine", "confirm_email", "fail");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", 0);
                            callback.onResult(jsonObject.toString());
                        } catch (JSONException e) {
                            error.printStackTrace();
                        }
                    }
                });
    }

    private void updateUser(String phoneNumber, String countryByPhone) {
        // An empty email means the email dialog never succeeded, so only a toast is shown and no
        // request is made.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToastResId(getActivity(), R.string.wrong_format_email);
        } else {
            SimpleUserInfo userInfo = new SimpleUserInfo();
            // The same paymentType test picks the request field here and the local store field in
            // onSuccess below, so the two always stay consistent.
            if ("paypal".equals(paymentType)) {
                userInfo.paypalEmail = email;
            } else {
                userInfo.email = email;
            }

            // The phone values come from redeemWithPhone, which reads them from the current
            // AccountKit account.
            userInfo.phoneNumber = phoneNumber;
            userInfo.countryByPhone = countryByPhone;
            ServiceFactory.create(UserService.class)
                    .updateUser(UserDataStore.getInstance().getUserId(), userInfo,
                            new ApiCallback<ExtendedUserConfigResponse>() {
                        @Override
                        public void onSuccess(ExtendedUserConfigResponse response) {
                            Analytics.logEvent("crane_machine", "updateUser", "success");
                            if ("paypal".equals(paymentType)) {
                                UserDataStore.getInstance().setPaypalEmail(response.user.paypalEmail);
                            } else {
                                UserDataStore.getInstance().setEmail(response.user.email);
                            }
                        }

                        @Override
                        public void onFailure(GameServiceException error) {
                            // A failed profile update is only logged. Local storage and the page
                            // are left unchanged.
                            Analytics.logEvent("crane_machine", "updateUser", "fail");
                        }
                    });
        }
    }

    private void updateEmail(String email) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            callBridgeWithData("updateEmail", jsonObject.toString(), new BridgeCallback() {
                @Override
                public void onResult(String data) {
                    Logger.debug("update email:" + data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current account. On success it starts confirmEmail with the page callback and then
     * updateUser with the two phone-number values. These two requests run on their own, and
     * neither waits for the other.
     */
    private void redeemWithPhone(final BridgeCallback callback) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                Analytics.logEvent("bind_phone", "bind_phone", "suceess");
                confirmEmail(callback);
                updateUser(phoneNumber.a(), phoneNumber.b());
            }

            @Override
            public void onError(AccountKitError e) {
                Analytics.logEvent("bind_phone", "bind_phone", "failed");
                Analytics.logEvent("bind_phone", "bind_phone_error_code", String.valueOf(e.a()));
                // The error dialog shows e.c(), and the analytics event records e.a() as a string.
                ErrorDialogs.showErrorDialog(getContext(), e.c(), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in startAccountKitLogin.
        if (requestCode == 1) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            // The redeem resumes only when loginResult.c() is false, loginResult.b() is null and
            // loginResult.a() is non-null. A non-null b() shows an error dialog instead, and any
            // other result does nothing.
            if (loginResult != null && !loginResult.c()) {
                if (loginResult.b() != null) {
                    ErrorDialogs.showErrorDialog(getContext(), loginResult.b().c(), null);
                } else if (loginResult.a() != null) {
                    // pendingRedeemCallback is the callback saved by the most recent clickToRedeem
                    // message.
                    if (pendingRedeemCallback != null) {
                        redeemWithPhone(pendingRedeemCallback);
                    }
                }
            }
        }
    }

    private void startAccountKitLogin(LoginType loginType) {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        final AccountKitConfiguration configuration = new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType,
                AccountKitActivity.ResponseType.TOKEN).build();
        intent.putExtra(AccountKitActivity.a, configuration);

        // The innermost step of the chain, run once all the permissions it needs are granted.
        // Request code 1 routes the result to onActivityResult.
        final PermissionCallback loginAction = new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                startActivityForResult(intent, 1);
            }
        };

        // Each required permission is requested in turn before the login screen opens
        PermissionCallback permissionAction;
        switch (loginType) {
            case PHONE:
                // The chain is built from the inside out. For example, with configuration.i() and
                // configuration.h() both true, it runs READ_PHONE_STATE, then RECEIVE_SMS, then
                // the login screen. With only i() true, it is RECEIVE_SMS then login. With
                // neither, login opens at once.
                permissionAction = loginAction;
                if (configuration.i()) {
                    permissionAction = new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            requestPermission(
                                    Manifest.permission.RECEIVE_SMS,
                                    R.string.permissions_receive_sms_title,
                                    R.string.permissions_receive_sms_message,
                                    loginAction);
                        }
                    };
                }

                if (configuration.h()) {
                    // The step built so far is captured here, so the phone-state request wraps the
                    // SMS step and does not replace it.
                    final PermissionCallback previousAction = permissionAction;
                    permissionAction = new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            requestPermission(
                                    Manifest.permission.READ_PHONE_STATE,
                                    R.string.permissions_read_phone_state_title,
                                    R.string.permissions_read_phone_state_message,
                                    previousAction);
                        }
                    };
                }
                break;
            default:
                permissionAction = loginAction;
        }
        // Running the outermost step starts the chain. Each later step runs only after its own
        // permission is granted.
        permissionAction.onPermissionGranted();
    }

    private void requestPermission(
            String permission,
            int rationaleTitle,
            int rationaleMessage,
            PermissionCallback callback) {
        // Below Android M, permissions are granted at install, so the callback runs at once with
        // no request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            requestPermissionWithRationale(permission, rationaleTitle, rationaleMessage, callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionWithRationale(
            final String permission,
            int rationaleTitle,
            int rationaleMessage,
            final PermissionCallback callback) {
        // A permission that is already granted runs the callback synchronously, without taking a
        // request code.
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            // The code is taken and the callback stored before any dialog or request, so
            // onRequestPermissionsResult can find the callback.
            final int requestCode = nextRequestCode++;
            permissionCallbacks.put(requestCode, callback);

            // When the system asks for a rationale, a dialog is shown first. Yes sends the
            // request; No removes the stored callback, which ends the chain.
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(rationaleTitle)
                        .setMessage(rationaleMessage)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{permission}, requestCode);
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permissionCallbacks.remove(requestCode);
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[] {permission}, requestCode);
            }
        }
    }

    /**
     * Set in onAttach only when the host implements GameListener, and null otherwise.
     */
    GameListener listener;

    /**
     * onGameReady runs after the page answers initGame. onCoinsSpent receives hookPrice after each
     * successful play.
     */
    public interface GameListener {
        void onGameReady();

        void onCoinsSpent(int num);
    }

    /**
     * One step of the permission chain. It is called only when its permission is granted or needs
     * no request.
     */
    private interface PermissionCallback {

        void onPermissionGranted();
    }
}
