/*
 * Runs the daily check-in flow around one reused CheckInDialog. The stored check-in date is
 * compared with today's date to choose between only showing the dialog and calling the check-in
 * service. A successful call copies the new coins, streak length and check-in date into
 * UserDataStore before the dialog shows the returned streak.
 */
package gift.wallet.modules.checkin;

import android.app.ProgressDialog;
import android.content.Context;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.UserInfoResponse;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import gift.wallet.util.ErrorDialogs;

public class CheckInManager {

    private CheckInDialog dialog;

    private Context context;

    public CheckInManager(Context context) {
        this.context = context;

        dialog = new CheckInDialog(context);
    }

    public void showIfNotCheckedIn() {
        if(!DateUtils.today().equals(UserDataStore.getInstance().getUserInfo().checkInDate)) {
            // 每日一次签到
            checkInAndShow();
        }
    }

    public void showDialog() {
        // Already checked in today: the stored streak is shown again, still with the fade-in.
        if(DateUtils.today().equals(UserDataStore.getInstance().getUserInfo().checkInDate)) {
            dialog.setSkipAnimation(false)
                    .setCurrentDay(UserDataStore.getInstance().getUserInfo().continuousCheckInDays)
                    .show();
        } else {
            checkInAndShow();
        }

    }

    public void checkInAndShow() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Both callbacks dismiss this progress dialog before doing anything else.
        progressDialog.show();

        ServiceFactory.create(GameService.class)
                .checkInBonus(UserDataStore.getInstance().getUserId(),
                        new ApiCallback<UserInfoResponse>() {
                            @Override
                            public void onSuccess(UserInfoResponse userInfoResponse) {
                                progressDialog.dismiss();

                                // Coins and user info are saved before the dialog shows, so later
                                // date checks compare against the check-in date the server
                                // returned.
                                UserDataStore.getInstance().setCoins(userInfoResponse.user.coins);

                                // The stored user info is changed in place for only the streak and
                                // date fields and then written back, so its other fields are kept.
                                FullyUserInfo fullUserInfo = UserDataStore.getInstance().getUserInfo();
                                fullUserInfo.continuousCheckInDays = userInfoResponse.user.continuousCheckInDays;
                                fullUserInfo.checkInDate = userInfoResponse.user.checkInDate;

                                UserDataStore.getInstance().setUserInfo(fullUserInfo);

                                dialog.setSkipAnimation(false)
                                        .setCurrentDay(userInfoResponse.user.continuousCheckInDays)
                                        .show();
                            }

                            @Override
                            public void onError(GameServiceException e) {
                                progressDialog.dismiss();

                                // 错误码 761：不播放动画，直接显示当前连续签到天数
                                if(e.getErrorCode() == 761) {
                                    dialog.setSkipAnimation(true)
                                            .setCurrentDay(UserDataStore.getInstance().getUserInfo().continuousCheckInDays)
                                            .show();
                                } else {
                                    // Any other error code goes to the shared error dialog, and no
                                    // check-in dialog is shown.
                                    ErrorDialogs.showServiceErrorDialog(context, e, null);
                                }
                            }
                        });
    }
}
