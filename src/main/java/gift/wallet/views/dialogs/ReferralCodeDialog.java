/*
 * Asks the user for a referral code and submits it to GameService.claimInviteBonus. The title
 * shows the invite reward from the remote config; the green group submits and the yellow group
 * dismisses. On success this dialog and the progress dialog close, the user info and coins are
 * refreshed, and a RewardDialog on the host activity plays the reward. On failure an error dialog
 * appears and this dialog stays open. show does nothing while the activity is finishing or
 * destroyed.
 */
package gift.wallet.views.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.brimevia.gameservice.api.ServiceCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.RewardUserResponse;
import com.brimevia.gameservice.service.user.pojo.BonusConfig;
import com.evsavel.giftcommon.analytics.Analytics;
import gift.wallet.R;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ErrorDialogs;

public class ReferralCodeDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleText;
    private EditText codeInput;
    private RelativeLayout greenGroup;
    private RelativeLayout yellowGroup;
    /**
     * Owns the RewardDialog and the reward string after this dialog is dismissed, and gates show.
     */
    private Activity activity;

    public ReferralCodeDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_referral_code);
        initViews();
        setupViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.input_referral_title);
        // getRemoteConfig() must not be null here; a missing bonus or invite config only makes the
        // title show a reward of 0.
        BonusConfig bonusConfig = UserDataStore.getInstance().getRemoteConfig().bonusConfig;
        int reward = 0;
        if (bonusConfig != null && bonusConfig.inviteBonus != null) {
            reward = bonusConfig.inviteBonus.inviteOthersReward;
        }
        titleText.setText(activity.getString(R.string.input_referral_title, reward));
        codeInput = findViewById(R.id.referral_code_input_et);
        // The AllCaps filter upper-cases input as it is entered, so the code is sent upper-cased.
        codeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        greenGroup = findViewById(R.id.input_referral_green_group);
        yellowGroup = findViewById(R.id.input_referral_yellow_group);
    }

    private void setupViews() {
        bindClickListeners();
    }

    private void bindClickListeners() {
        greenGroup.setOnClickListener(this);
        yellowGroup.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.input_referral_green_group:
                submitReferralCode();
                break;
            case R.id.input_referral_yellow_group:
                dismiss();
                break;
        }
    }

    private void submitReferralCode() {
        // An empty field is submitted as an empty string.
        String code = codeInput.getText().toString();
        // Shown until either callback arrives, then dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        ServiceFactory.create(GameService.class).claimInviteBonus(
                UserDataStore.getInstance().getUserId(), code, new ServiceCallback<RewardUserResponse>() {
                    @Override
                    public void onSuccess(RewardUserResponse response) {
                        // This dismiss closes the referral dialog itself, before the reward dialog
                        // appears.
                        Analytics.logEvent("input_referral", "result", "succ");
                        dismiss();
                        progressDialog.dismiss();
                        // Without a user in the response, the stored user info is kept and no coin
                        // update event is posted.
                        if (response.user != null) {
                            UserDataStore.getInstance().setUserInfo(response.user.userInfo);
                            EventBus.getDefault().post(new UpdateUserCoinsEvent());
                        }
                        final int reward = response.reward;
                        // Built on the activity because this dialog has just been dismissed; base
                        // coins are read after setUserInfo, so they reflect any user info the
                        // response brought.
                        final RewardDialog rewardDialog = new RewardDialog(activity,false);
                        rewardDialog.setBonusCoins(reward);
                        rewardDialog.setCoinsAmount(reward);
                        rewardDialog.setCoinsName(activity.getString(R.string.input_referral_reward));
                        rewardDialog.setBaseCoins(UserDataStore.getInstance().getCoins());
                        rewardDialog.setNumImageRes(R.drawable.coins);
                        rewardDialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
                        rewardDialog.setIconRes(R.drawable.dialog_get_coins_box);
                        rewardDialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
                        rewardDialog.show();
                        rewardDialog.showLoading();
                        rewardDialog.playRewardAfterDelay();
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        Analytics.logEvent("input_referral", "result", "fail");
                        // Only the progress dialog closes, so the referral dialog stays open for
                        // another code.
                        progressDialog.dismiss();
                        ErrorDialogs.showServiceErrorDialog(getContext(), error, null);
                    }
                });
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing or destroyed activity fails to attach its window, so
        // show returns without displaying anything.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }
}
