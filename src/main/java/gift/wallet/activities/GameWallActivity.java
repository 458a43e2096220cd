/*
 * Shows the game offers list for the current user. On creation it puts the stored coin count in
 * the header and asks the API client for the game wall of the stored user id. A successful
 * response is flattened into one list and handed to GameWallAdapter with a vertical layout
 * manager. The list holds picture offers first, then a header entry of type 1, then icon offers. A
 * failed call hides the progress bar and shows an error dialog whose completion callback shows the
 * bar again and repeats the request. The back button logs an event and finishes the screen.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.giftcommon.analytics.Analytics;

import gift.wallet.R;
import gift.wallet.adapter.GameWallAdapter;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiClient;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ErrorDialogs;

import java.util.ArrayList;
import java.util.List;

public class GameWallActivity extends WalletActivity implements View.OnClickListener {
    private TextView coinsText;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_wall);
        initViews();
        loadGameWall();
    }

    /**
     * Entry point used both from onCreate and from the error dialog's retry callback. It only
     * delegates to fetchGameOffers.
     */
    private void loadGameWall() {
        fetchGameOffers();
    }

    private void fetchGameOffers() {
        String userId = UserDataStore.getInstance().getUserId();
        IfunApiClient.getInstance().pullGameWall(userId, new ApiCallback<PullGameWallResponse>() {
            @Override
            public void onSuccess(final PullGameWallResponse res, retrofit2.Call req) {
                // A null response changes nothing on screen, so the progress bar keeps its current
                // state.
                if (res != null) {
                    List<GameOffer> offers = new ArrayList<>();
                    // Both offer lists are optional. Example: 2 picture offers and 3 icon offers
                    // give a 6-item list, with pictures at 0–1, the header at 2 and icons at 3–5.
                    // With no icon offers the list is just the 2 pictures.
                    if (res.picGameOffers != null) {
                        offers.addAll(res.picGameOffers);
                    }

                    if (res.iconGameOffers != null && !res.iconGameOffers.isEmpty()) {
                        // section header placed before the icon offers
                        GameOffer header = new GameOffer();
                        // The header is a blank GameOffer set apart only by type = 1. It is added
                        // only when at least one icon offer follows, so an empty icon section gets
                        // no header.
                        header.type = 1;
                        offers.add(header);
                        offers.addAll(res.iconGameOffers);
                    }
                    // Each success builds a new adapter over a new list rather than updating an
                    // existing one.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(GameWallActivity.this, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(new GameWallAdapter(GameWallActivity.this, offers));
                }
            }

            @Override
            public void onError(IfunApiError error, retrofit2.Call req) {
                progressBar.setVisibility(View.GONE);
                ErrorDialogs.showErrorDialog(GameWallActivity.this, getString(R.string.unexpected_error), new VoidCallback() {
                    @Override
                    public void onComplete() {
                        // The error path hid the bar, so it is shown again before the repeated
                        // request; the next success or error hides it.
                        progressBar.setVisibility(View.VISIBLE);
                        loadGameWall();
                    }
                });
            }
        });

    }

    private void initViews() {
        coinsText = findViewById(R.id.header_coins_tv);
        // The coin count is read once at creation and is not refreshed later on this screen.
        coinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));

        backButton = findViewById(R.id.back_home_iv);
        recyclerView = findViewById(R.id.recycler_game_wall);
        progressBar = findViewById(R.id.progressBar);

        // Only the back button is given this listener.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_coins_tv:
                Analytics.trackEvent("gamewall", "click", "header_coins_tv");
                break;
            case R.id.back_home_iv:
                Analytics.trackEvent("gamewall", "click", "back_home_iv");
                finish();
                break;
            default:
                break;
        }
    }
}
