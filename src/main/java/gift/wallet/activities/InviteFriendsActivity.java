/*
 * Shows the user's invite code, invite statistics and the list of invited friends. onCreate
 * creates the adapter over the friends list first, then looks up the views, then binds data,
 * because binding touches both the views and the adapter. The friend list comes from the game
 * service for the stored user id and client name. loadInvitees empties the list and shows the
 * refresh spinner, then refills the list from the response. It runs again on pull-to-refresh or
 * from the error dialog's callback. Each click plays a click sound and logs analytics; some clicks
 * also copy the invite code or start a share.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.social.listener.ShareListener;
import com.evsavel.giftcommon.social.share.ShareHelper;
import com.brimevia.gameservice.api.ServiceCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.InvitedFriendsResponse;
import com.brimevia.gameservice.service.user.pojo.BonusConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import gift.wallet.R;
import gift.wallet.adapter.InviteHistoryAdapter;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.util.ToastUtils;
import gift.wallet.views.holder.InviteRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendsActivity extends WalletActivity implements View.OnClickListener, ShareListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;

    private TextView coinsText;
    private ImageView backButton;
    private TextView peopleText;
    private TextView coinsHintText;
    private TextView invitationText;
    private TextView inviteCodeText;
    private TextView emptyTipsText;
    private TextView messageText;
    private TextView emailText;
    private TextView facebookText;

    /**
     * The adapter is built over the friends list. That list is changed only in place with clear
     * and add, each followed by notifyDataSetChanged.
     */
    private InviteHistoryAdapter adapter;
    private List<InviteRecord> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // The order matters. bindData calls loadInvitees, which clears friends and notifies the
        // adapter, so initAdapter must run first. bindData also writes to the views, so initViews
        // must come before it.
        initAdapter();
        initViews();
        bindData();
    }

    private void initAdapter() {
        friends = new ArrayList<>();
        adapter = new InviteHistoryAdapter(this, friends);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.invite_history_recyclerview);
        swipeLayout = findViewById(R.id.base_swipe_layout);
        coinsText = findViewById(R.id.header_coins_tv);
        backButton = findViewById(R.id.back_home_iv);
        peopleText = findViewById(R.id.invite_title_people_tv);
        coinsHintText = findViewById(R.id.invite_title_coins_tv);
        invitationText = findViewById(R.id.invite_title_invitation_tv);
        inviteCodeText = findViewById(R.id.invite_code);
        emptyTipsText = findViewById(R.id.invite_tips);
        messageText = findViewById(R.id.invite_tv_message);
        emailText = findViewById(R.id.invite_tv_email);
        facebookText = findViewById(R.id.invite_tv_facebook);

        coinsText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        inviteCodeText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookText.setOnClickListener(this);
    }

    private void bindData() {
        // The code is shown in upper case, and the copy action reads this displayed text.
        // getInviteCode must not return null, because toUpperCase is called on it directly.
        inviteCodeText.setText(UserDataStore.getInstance().getInviteCode().toUpperCase());
        coinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));
        bindRewardText();
        // The request starts before the layout manager and adapter are attached. Its results
        // arrive later through the callback.
        loadInvitees();
        recyclerView.setLayoutManager(new LinearLayoutManager(InviteFriendsActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        swipeLayout
                .setColorSchemeColors(ContextCompat.getColor(this, R.color.invite_swipe_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInvitees();
            }
        });
    }

    /**
     * Maps one response entry to a row. The timestamp is formatted by DateUtils and the device
     * model is copied as is; no other fields are used.
     */
    private InviteRecord toFriendItem(InvitedFriendsResponse.FriendInfo friendInfo) {
        InviteRecord friendItem = new InviteRecord();
        friendItem.setTime(DateUtils.formatDateTime(friendInfo.timestamp));
        friendItem.setDevice(friendInfo.inviteeDeviceModel);
        return friendItem;
    }

    private void loadInvitees() {
        // The spinner starts and the old rows are cleared before the request, so stale entries are
        // not shown while it runs.
        swipeLayout.setRefreshing(true);
        friends.clear();
        adapter.notifyDataSetChanged();
        ServiceFactory.create(GameService.class).getFriends(UserDataStore.getInstance().getUserId(), SdkConfig.getInstance().getClientName(), new ServiceCallback<InvitedFriendsResponse>() {
            @Override
            public void onSuccess(InvitedFriendsResponse response) {
                swipeLayout.setRefreshing(false);
                // If the response or its friends list is null, the spinner stops, the list stays
                // empty and the empty-tips view keeps its previous visibility.
                if (null != response && null != response.friends) {
                    for (InvitedFriendsResponse.FriendInfo friend : response.friends) {
                        friends.add(toFriendItem(friend));
                        adapter.notifyDataSetChanged();
                    }

                    // The empty tip is shown only when the call returned zero friends. INVISIBLE
                    // hides it but keeps its layout space.
                    if (friends.size() == 0) {
                        emptyTipsText.setVisibility(View.VISIBLE);
                    } else {
                        emptyTipsText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(GameServiceException error) {
                // The dialog's completion callback reloads, which clears the list and starts the
                // spinner again.
                ErrorDialogs.showServiceErrorDialog(InviteFriendsActivity.this, error, new VoidCallback() {
                    @Override
                    public void onComplete() {
                        loadInvitees();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The sound event is posted for every click that reaches this listener, before the switch
        // picks an action.
        EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
        switch (view.getId()) {
            case R.id.back_home_iv:
                Analytics.trackEvent("invite", "click", "back_home_iv");
                finish();
                break;
            case R.id.header_coins_tv:
                Analytics.trackEvent("invite", "click", "header_coins_tv");
                break;
            case R.id.invite_code:
                Analytics.trackEvent("invite", "click", "invite_code");
                // The clipboard gets the displayed text, which is already in upper case, under the
                // label "gift came".
                ShareHelper.copyToClipboard(InviteFriendsActivity.this, "gift came", inviteCodeText.getText().toString());
                ToastUtils.showToast(InviteFriendsActivity.this, getString(R.string.invite_code_copied));
                break;
            case R.id.invite_tv_message:
                Analytics.trackEvent("invite", "click", "invite_tv_message");
                // This activity is passed as the share listener; onShareResult leaves the result
                // unhandled.
                ShareHelper.share(InviteFriendsActivity.this, ShareHelper.ShareTarget.SHARE_TO_MESSAGE, this);
                break;
            case R.id.invite_tv_email:
                Analytics.trackEvent("invite", "click", "invite_tv_email");
                ShareHelper.share(InviteFriendsActivity.this, ShareHelper.ShareTarget.SHARE_TO_EMAIL, this);
                break;
            case R.id.invite_tv_facebook:
                Analytics.trackEvent("invite", "click", "invite_tv_facebook");
                ShareHelper.share(InviteFriendsActivity.this, ShareHelper.ShareTarget.SHARE_TO_FACEBOOK, this);
                break;
        }
    }

    @Override
    public void onShareResult(boolean success, ShareHelper.ShareTarget target) {
    }

    /**
     * Appends text to the view instead of replacing its contents, with the range [start, end)
     * enlarged to sizeDp. The true flag makes the size density-independent. Example: for a
     * hypothetical "Invited 5 friends" with start 8 and end 9, only the "5" is drawn at 30dip.
     */
    private void appendSpan(String text, TextView textView, int start, int end, int sizeDp) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(
                        sizeDp,
                        true),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    private void bindRewardText() {
        FullyUserInfo userInfo = UserDataStore.getInstance().getUserInfo();
        final String friendsStr = String.valueOf(userInfo.firendsCount);
        final String coinsStr = String.valueOf(userInfo.coinsFromFirends);

        // Both counts are formatted into string resources, then located in the result so that only
        // the number is enlarged.
        final String point1 = getString(R.string.invite_friends, friendsStr);
        final String point2 = getString(R.string.invite_get_coins, coinsStr);

        // indexOf finds the first occurrence. If the surrounding template text already contains
        // the same digits earlier, the span lands on those digits instead.
        final int start1 = point1.indexOf(friendsStr);
        final int start2 = point2.indexOf(coinsStr);

        // Because appendSpan appends, the text goes after whatever the views already hold.
        // bindRewardText runs once, from onCreate.
        appendSpan(point1, peopleText, start1, start1 + friendsStr.length(), 30);
        appendSpan(point2, coinsHintText, start2, start2 + coinsStr.length(), 30);

        // reward for success
        BonusConfig config = UserDataStore.getInstance().getRemoteConfig().bonusConfig;
        // The reward amount comes from remote config. getRemoteConfig(), bonusConfig and
        // inviteBonus are dereferenced without checks, so all must be non-null here. The same
        // holds for getUserInfo() above.
        invitationText.setText(getString(R.string.invite_success, String.valueOf(config.inviteBonus.inviteOthersReward)));
    }
}
