/*
 * Feeds the offer list into the special screen's grid, with an optional banner header at position
 * 0, and opens the chosen offer on tap. With the header shown, positions shift by one: the count
 * gains one, position 0 gets view type -1 and a header holder, and offer i is bound at position
 * i+1. Taps reach openOffer from a cell through the display name in the icon's tag, or from the
 * banner through bannerClickAction. The adapter also listens to offer walls and asks the activity,
 * by EventMessage strings on EventBus, to show or hide its progress dialog.
 */
package gift.wallet.modules.special;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvero.videofeed.AppConfig;
import com.evsavel.giftcommon.event.EventMessage;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

import gift.wallet.R;
import gift.wallet.modules.offerwall.OfferWallListener;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.survey.BaseSurveyActivity;

import java.util.ArrayList;
import java.util.List;

public class SpecialRecycleViewAdapter extends RecyclerView.Adapter implements View.OnClickListener, OfferWallListener {
	/**
	 * Replaced in the constructor by the caller's own list, not a copy.
	 */
	private List<UiParamsConfig.SpecialOfferwallConfig> offers = new ArrayList<UiParamsConfig.SpecialOfferwallConfig>();
	private Context context = null;
	private ProgressDialog progressDialog = null;
	/**
	 * False until setHeaderConfig is called; it must be set before the RecyclerView first asks for
	 * counts or types, because every position is computed from it.
	 */
	private boolean showHeader;
	/**
	 * Key from remote config deciding what the banner opens; see openHeaderOffer.
	 */
	private String bannerClickAction;

	public SpecialRecycleViewAdapter(Context context, List<UiParamsConfig.SpecialOfferwallConfig> offers) {
		this.offers = offers;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		SpecialViewHolder holder;
		holder = createHolder(parent, viewType);
		return holder;
	}

	/**
	 * SpecialActivity calls this before attaching the adapter to the RecyclerView.
	 */
	public void setHeaderConfig(boolean showHeader, String bannerClickAction) {
		this.showHeader = showHeader;
		this.bannerClickAction = bannerClickAction;
	}

	public boolean isHeaderShown() {
		return this.showHeader;
	}

	public SpecialViewHolder createHolder(ViewGroup parent, int viewType) {
		SpecialViewHolder holder;
		// A -1 type only comes from getItemViewType when showHeader is true, so both checks agree.
		if (viewType == -1 && showHeader) {
			View rootView = LayoutInflater.from(context).inflate(R.layout.special_activity_recycle_item_header, parent, false);
			// Holders get no activity, so their activity field is null; clicks are wired in
			// bindHolder instead.
			holder = new SpecialHeaderViewHolder(null, rootView);

		} else {
			View rootView = LayoutInflater.from(context).inflate(R.layout.special_activity_recycle_item, parent, false);
			holder = new SpecialItemViewHolder(null, rootView);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((SpecialViewHolder) holder, position);
	}

	public void bindHolder(SpecialViewHolder holder, int position) {
		// Mirrors getItemViewType, so position 0 with a header always holds a
		// SpecialHeaderViewHolder and the cast succeeds.
		if (position == 0 && showHeader) {
			((SpecialHeaderViewHolder) holder).headerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SpecialRecycleViewAdapter.this.openHeaderOffer();
				}
			});

		} else {
			SpecialItemViewHolder itemHolder = (SpecialItemViewHolder) holder;
			int index = position;
			if (showHeader) {
				// With the header, position 3 shows offers.get(2).
				index = position - 1;
			}
			UiParamsConfig.SpecialOfferwallConfig offer = offers.get(index);
			// Icon and display name come from the offer's picture key through resolveOffer.
			OfferEntry entry = this.resolveOffer(offer.mOfferwallPicRes);
			itemHolder.iconView.setImageResource(entry.iconRes);
			// The tag carries the display name that onClick passes on to openOffer.
			itemHolder.iconView.setTag(entry.name);
			itemHolder.iconView.setOnClickListener(this);
			itemHolder.nameText.setText(entry.name);

		}
	}

	private void openHeaderOffer() {
		if (!showHeader) {
			return;
		}
		if (bannerClickAction == null) {
			return;
		}
		String offerName = null;
		// Six keys map to an offer name for openOffer; topfarer and offerquest open other screens
		// directly and leave offerName null; any other key yields Invite.
		switch (bannerClickAction) {
			case "supersonic" : {
				offerName = "Supersonic";
				break;
			}
			case "fyber" : {
				offerName = "Fyber";
				break;
			}
			case "nativex" : {
				offerName = "NativeX";
				break;
			}
			case "trialpay" : {
				offerName = "TrialPay";
				break;
			}
			case "pollfish" : {
				offerName = "Pollfish";
				break;
			}
			case "tapresearch" : {
				offerName = "Tapresearch";
				break;
			}
			case "topfarer" : {
				// The placement is set first so it is in place when the feed opens.
				AppConfig.setPlacement("special");
				// This is the offerquest package's OfferWallManager, a different class from the
				// imported one that openOffer uses.
				gift.wallet.modules.offerquest.OfferWallManager.getInstance().openVideoFeed();
				break;
			}
			case "offerquest" : {
				gift.wallet.modules.offerquest.OfferWallManager.getInstance().showOfferQuest();
				break;
			}
			default : {
				offerName = "Invite";
				break;
			}
		}
		if (offerName != null) {
			this.openOffer(offerName);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with createHolder and bindHolder on which position is the header.
		if (position == 0 && showHeader) {
			return -1;
		} else {
			// RecyclerView's default type, 0, for every other position.
			return super.getItemViewType(position);
		}
	}

	/**
	 * Maps a picture key to a display name and drawable; a null or empty key and any unknown key
	 * both give the Invite entry. The names match the strings openOffer compares, so a cell's tag
	 * can be opened directly.
	 */
	private OfferEntry resolveOffer(String pic) {
		OfferEntry entry;
		if (TextUtils.isEmpty(pic)) {
			entry = new OfferEntry("Invite", R.drawable.homebtninvitepic);
		} else {
			int res = 0;
			String name = null;
			switch (pic) {
				case "special_tsupersonic": {
					res = R.drawable.special_tsupersonic;
					name = "Supersonic";
					break;
				}
				case "special_fyber": {
					res = R.drawable.special_fyber;
					name = "Fyber";
					break;
				}
				case "special_native_x": {
					res = R.drawable.special_native_x;
					name = "NativeX";
					break;
				}
				case "special_trialpay": {
					res = R.drawable.special_trialpay;
					name = "TrialPay";
					break;
				}
				case "special_pollfish": {
					res = R.drawable.special_pollfish;
					name = "Pollfish";
					break;
				}
				case "special_tap_research": {
					res = R.drawable.special_tap_research;
					name = "Tapresearch";
					break;
				}
				case "special_kiip": {
					res = R.drawable.special_kiip;
					name = "Kiip";
					break;
				}
				default: {
					res = R.drawable.homebtninvitepic;
					name = "Invite";
					break;
				}
			}

			entry = new OfferEntry(name, res);
		}


		return entry;
	}


	@Override
	public int getItemCount() {
		// Seven offers with the header make eight items.
		if (showHeader) {
			return offers.size() + 1;
		} else {
			return offers.size();
		}
	}


	@Override
	public void onClick(View v) {
		// Only icons set up in bindHolder carry a tag; a view without one is ignored.
		String offerName = (String) v.getTag();
		if (offerName == null) {
			return;
		}
		this.openOffer(offerName);
	}

	/**
	 * Dispatches by display name. The four offer-wall branches pass this adapter as the listener
	 * and post OPEN_PROGRESSDIALOG only when the show call returns true; the two survey names
	 * start BaseSurveyActivity with a survey_type extra, spelled TapResearch in the second; Kiip
	 * asks the activity by event to save a moment. Other names do nothing.
	 */
	private void openOffer(String offerName) {
		if ("TrialPay".equals(offerName)) {
			SoundManager.getInstance().playSound(0);
			// An offer wall that is being shown asks SpecialActivity to show its progress dialog.
			// The survey branches start an activity directly and show no dialog.
			if (OfferWallManager.getInstance().showTrialpay(this))
				org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("OPEN_PROGRESSDIALOG", null));

		} else if ("Supersonic".equals(offerName)) {
			SoundManager.getInstance().playSound(0);
			if (OfferWallManager.getInstance().showIronSource(this))
				org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("OPEN_PROGRESSDIALOG", null));
		} else if ("Fyber".equals(offerName)) {
			SoundManager.getInstance().playSound(0);
			if (OfferWallManager.getInstance().showFyber(this))
				org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("OPEN_PROGRESSDIALOG", null));
		} else if ("NativeX".equals(offerName)) {
			SoundManager.getInstance().playSound(0);
			if (OfferWallManager.getInstance().showNativeX(this))
				org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("OPEN_PROGRESSDIALOG", null));
		} else if ("Pollfish".equals(offerName)) {
			Intent intent = new Intent(context, BaseSurveyActivity.class);
			intent.putExtra("survey_type", "Pollfish");
			// Started from the adapter's context, which is the SpecialActivity that created the
			// adapter.
			context.startActivity(intent);
		} else if ("Tapresearch".equals(offerName)) {
			Intent intent = new Intent(context, BaseSurveyActivity.class);
			intent.putExtra("survey_type", "TapResearch");
			context.startActivity(intent);
		} else if ("Kiip".equals(offerName)) {
			SoundManager.getInstance().playSound(0);
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("OPEN_KIIP", null));
		}
	}

	/**
	 * A wall that opened, or turned out to have nothing, closes the progress dialog.
	 */
	@Override
	public void onOfferWallOpened() {
		org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("CLOSE_PROGRESSDIALOG", null));
	}

	@Override
	public void onOfferWallClosed() {

	}

	@Override
	public void onOfferWallAvailable() {

	}

	@Override
	public void onOfferWallUnavailable() {
		org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("CLOSE_PROGRESSDIALOG", null));
	}

	@Override
	public void onOfferWallFailed() {
		// Handled like an unavailable wall, closing the dialog.
		org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("CLOSE_PROGRESSDIALOG", null));
	}

	@Override
	public void onOfferWallRewarded() {

	}
}
