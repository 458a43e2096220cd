/*
 * Screen that shows offer walls and surveys in a grid and opens them on tap. onCreate binds the
 * layout through SpecialLayoutViewHolder, builds the offer list and grid, then attaches a headless
 * Kiip fragment. The list starts as seven built-in entries and is replaced by the remote config's
 * list when that list is non-empty; the config can also set the coin amount in the survey prompt,
 * the column count, the header banner and whether the survey card shows. The adapter drives the
 * progress dialog and Kiip moments indirectly, by posting EventMessage strings that onEventBusMsg
 * handles.
 */
package gift.wallet.modules.special;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsavel.giftcommon.event.EventMessage;
import gift.wallet.util.UiUtils;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

import gift.wallet.R;
import gift.wallet.activities.WalletActivity;
import gift.wallet.modules.kiip.KiipAds;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.survey.MySurveyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.kiip.sdk.KiipFragmentCompat;

import org.greenrobot.eventbus.Subscribe;

public class SpecialActivity extends WalletActivity implements View.OnClickListener {
	private SpecialLayoutViewHolder views = null;
	private List<UiParamsConfig.SpecialOfferwallConfig> offers = new ArrayList<UiParamsConfig.SpecialOfferwallConfig>();
	private SpecialRecycleViewAdapter adapter = null;
	private GridLayoutManager mLayoutManager = null;
	private ProgressDialog progressDialog = null;
	private KiipFragmentCompat kiipFragment;
	/**
	 * A value in dp, converted to pixels by SpacingItemDecoration.
	 */
	private static  int horizontalSpacing = 10;
	/**
	 * Coin amount formatted into the survey prompt; static, so a value taken from remote config
	 * stays as the starting value for later instances in the same process.
	 */
	private static  int pullfishCoins = 2;
	private static final String KIIP_FRAGMENT_TAG = "kiip_fragment_tag";
	private KiipAds kiipManager = null;
	/**
	 * Column count of the grid; static, so a positive value from remote config persists for later
	 * instances in the same process.
	 */
	private static int tapResearchCount = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speical_activity);
		// Must run before setupViews, which reads views.offerRecycler and views.pullfishText.
		views = new SpecialLayoutViewHolder(this, findViewById(R.id.special_ll));
		setupViews();
		setupKiip(savedInstanceState);
	}

	private void setupKiip(Bundle savedInstanceState) {
		// On recreation the fragment manager restores the fragment added earlier, so it is looked
		// up by tag rather than adding a second one.
		if (savedInstanceState != null) {
			kiipFragment = (KiipFragmentCompat)getSupportFragmentManager().findFragmentByTag(KIIP_FRAGMENT_TAG);
		} else {
			kiipFragment = new KiipFragmentCompat();
			getSupportFragmentManager().beginTransaction().add(kiipFragment, KIIP_FRAGMENT_TAG).commit();
		}

		kiipManager = new KiipAds(kiipFragment);

	}

	private void setupViews() {
		progressDialog = new ProgressDialog(this);
		// Fills offers with the built-in defaults first, so the grid has entries even when no
		// remote config is present.
		buildOfferList();
		RemoteConfig remoteConfig = UserDataStore.getInstance().getRemoteConfig();

		// Without a config, the survey views keep the visibility set in the layout.
		if (remoteConfig != null && remoteConfig.uiParamsConfig != null) {
			View tvSurvey = findViewById(R.id.tvTakeSurveys);
			View rlSurvey = findViewById(R.id.rlTakeSurveysCard);
			if (remoteConfig.uiParamsConfig.isShowSurveyCard) {
				tvSurvey.setVisibility(View.VISIBLE);
				rlSurvey.setVisibility(View.VISIBLE);
			} else {
				tvSurvey.setVisibility(View.GONE);
				rlSurvey.setVisibility(View.GONE);
			}
		}

		if (remoteConfig != null
				&& remoteConfig.uiParamsConfig != null
				&& remoteConfig.uiParamsConfig.mSpecialConfig != null
				&& remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialOfferList != null
				&& remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialOfferList.size() != 0) {
			// Replaces the defaults rather than adding to them; the config's own list object is
			// used and is sorted in place below.
			offers = remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialOfferList;
			pullfishCoins = remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialTokenAmount;
			// A line number of 0 or less keeps the current count, 2 unless an earlier instance
			// stored another; a value of 3 gives a three-column grid.
			tapResearchCount = remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialLineNumber <= 0 ? tapResearchCount : remoteConfig.uiParamsConfig.mSpecialConfig.mSpecialLineNumber;
		}

		// Orders the list in place by SpecialOfferwallConfig's own comparison, which therefore
		// decides the grid order.
		Collections.sort(offers);
		adapter = new SpecialRecycleViewAdapter(this, offers);
		if (remoteConfig != null
				&& remoteConfig.uiParamsConfig != null
				&& remoteConfig.uiParamsConfig.mSpecialConfig != null) {
			// Without mSpecialConfig the header stays off, since showHeader starts false.
			adapter.setHeaderConfig(remoteConfig.uiParamsConfig.mSpecialConfig.mBannerEnable, remoteConfig.uiParamsConfig.mSpecialConfig.mBannerClickAction);
		}

		//lay the offers out in a grid with the configured column count
		mLayoutManager = new GridLayoutManager(this, tapResearchCount);

		//span the first item in the recyclerview
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// With the header shown, item 0 spans the full row, all 3 cells in a three-column
				// grid, and every offer takes one cell.
				return (adapter.isHeaderShown() && position == 0) ? mLayoutManager.getSpanCount() : 1;
			}
		});

		views.offerRecycler.setLayoutManager(mLayoutManager);
		views.offerRecycler.setAdapter(adapter);
		// The same inset goes on all four sides of each item, so neighbouring cells end up two
		// insets apart.
		views.offerRecycler.addItemDecoration(new SpacingItemDecoration(horizontalSpacing));
		if (views.pullfishText != null){
			// Formats the coin amount into the survey prompt string.
			views.pullfishText.setText(getResources().getString(R.string.special_activity_take_surveys_msg,pullfishCoins));
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Hides a progress dialog still showing when the activity returns to the foreground, for
		// instance after an opened offer wall is left.
		if (progressDialog!=null && progressDialog.isShowing()){
			// hide keeps the dialog object so showProgress can show it again; onDestroy is where
			// it is dismissed.
			progressDialog.hide();
		}

	}


	private void showProgress(){
		if (progressDialog!=null && !progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	private void hideProgress(){
		if (progressDialog!=null && progressDialog.isShowing()){
			progressDialog.hide();
		}
	}

	@Subscribe
	public void onEventBusMsg(EventMessage message) {
		if (message != null && message.getMessage() != null) {

			if ("OPEN_PROGRESSDIALOG".equals(message.getMessage())) {
				showProgress();
			} else if ("CLOSE_PROGRESSDIALOG".equals(message.getMessage())) {
				hideProgress();
			} else if ("OPEN_KIIP".equals(message.getMessage())){
				if (kiipManager != null)
					kiipManager.saveMoment("Special Bonus");
			}
		}

	}


	@Override
	public void onClick(View v) {
		// SpecialLayoutViewHolder makes this activity the listener of the back button, survey text
		// and survey background.
		switch (v.getId()) {
			case R.id.header_ib_back:
				SoundManager.getInstance().playSound(0);
				finish();
				break;
			case R.id.special_pullfish_tv:
			case R.id.special_activity_survey_bg_iv:
				SoundManager.getInstance().playSound(0);
				Intent intent = new Intent(this, MySurveyActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * The three arrays are read together by index, so an entry added to one must be added to the
	 * others at the same position.
	 */
	private void buildOfferList() {

		String[] typeArray = new String[]{
				"special_trialpay",
				"special_tsupersonic",
				"special_fyber",
				"special_native_x",
				"special_pollfish",
				"special_tap_research",
				"special_kiip"};
		String[] offerArray = new String[]{
				"TrialPay",
				"Supersonic",
				"Fyber",
				"NativeX",
				"Pollfish",
				"Tapresearch",
				"Kiip"};
		int[] indexOfferArray = new int[]{
				0,
				1,
				2,
				3,
				4,
				5,
				6
		};
		for (int i = 0; i < typeArray.length; i++) {
			// SpecialOfferwallConfig is an inner class, so a UiParamsConfig instance is needed to
			// construct it.
			UiParamsConfig.SpecialOfferwallConfig offer = new UiParamsConfig().new SpecialOfferwallConfig(offerArray[i], indexOfferArray[i], typeArray[i]);
			offers.add(offer);
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared after dismissing, so showProgress and hideProgress do nothing
		// afterwards.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Puts an equal inset around every item of the grid.
	 */
	public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpacingItemDecoration(int space) {
			// The pixel size is computed once here by UiUtils.dpToPx from the dp value.
			this.spacing = UiUtils.dpToPx(context, space);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			outRect.set(spacing, spacing, spacing, spacing);

		}
	}
}
