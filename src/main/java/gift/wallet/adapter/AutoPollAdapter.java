/*
 * Makes a finite list look endless. getItemCount is Integer.MAX_VALUE for a non-empty list, and
 * every position maps to items[position % size]. The view type picks the layout, and the bind code
 * tells the card kinds apart by whether the holder has chanceText. One native ad object serves
 * every editor card bound while it is held. refreshAdIfStale and release drop it, so the next bind
 * takes a cached ad again.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;

import gift.wallet.R;
import gift.wallet.activities.FireFingerActivity;
import gift.wallet.game.view.LuckySpinActivity;
import gift.wallet.game.view.SlotActivity;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.offers.OfferCallback;
import gift.wallet.util.UiUtils;
import gift.wallet.views.dialogs.DialogManager;
import gift.wallet.views.holder.MainSlideHolder;
import gift.wallet.views.holder.SlideItem;

import java.util.Arrays;
import java.util.List;

/**
 * The home carousel: an endless row over the caller's slides. A slide with an icon is a game card
 * (page 1) that opens its game; the others are promo cards (page 2): rate us, the game offer, and
 * the editor's choice, which shows the "marquee" native ad when one is cached.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<MainSlideHolder> {
    private static final String AD_PLACEMENT = "marquee";

    private final Context context;
    private final List<SlideItem> items;
    private final OfferCallback callback;
    /**
     * Fetched from the cache on demand and reused for every editor card until it is dropped.
     */
    private NativeAdBase ad;
    /**
     * Keeps onImpression to one call per ad object, however many cards bind it.
     */
    private boolean adShown;

    public AutoPollAdapter(Context context, List<SlideItem> items, OfferCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    private SlideItem item(int position) {
        // With 3 slides, position 7 shows slide 1, since 7 % 3 is 1. An empty list reports 0
        // items, so this is never reached with size 0.
        return items.get(position % items.size());
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for game cards (icon set), 2 for promo cards; onCreateViewHolder receives this value
        // as page.
        return item(position).icon != null ? 1 : 2;
    }

    @Override
    public MainSlideHolder onCreateViewHolder(ViewGroup parent, int page) {
        int layout = page == 1 ? R.layout.item_main_slide_game : R.layout.item_main_slide_ad;
        return new MainSlideHolder(View.inflate(context, layout, null), page);
    }

    @Override
    public void onBindViewHolder(MainSlideHolder holder, int position) {
        final SlideItem item = item(position);
        holder.titleText.setText(item.title);
        // The branch follows whether the holder has chanceText, not the view type.
        if (holder.chanceText != null) {
            holder.iconImage.setImageDrawable(item.icon);
            holder.chanceText.setText(item.subtitle);
        } else {
            // A promo icon may be an animation, which is restarted on every bind.
            holder.iconImage.setImageResource(item.iconRes);
            Drawable icon = holder.iconImage.getDrawable();
            if (icon instanceof AnimationDrawable) {
                ((AnimationDrawable) icon).start();
            }
            // A recycled holder may still show the previous ad's button and AdChoices view, so
            // both are reset before this card decides whether it shows an ad.
            holder.ctaButton.setVisibility(View.GONE);
            holder.choicesContainer.removeAllViews();
            // Only the editor's choice card, which is neither a game offer nor rate us, shows the
            // ad.
            if (item.gameOffer == null && !isRateUs(item)) {
                bindAd(holder);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    private boolean isRateUs(SlideItem item) {
        // Rate us is recognised by its title matching the localized string resource.
        return context.getString(R.string.new_rate_us_title).equals(item.title);
    }

    private void bindAd(MainSlideHolder holder) {
        // Taken once and reused until refreshAdIfStale or release clears it.
        if (ad == null) {
            ad = NativeAdsManager.getInstance().getCachedAd(AD_PLACEMENT);
        }
        // With no cached ad, the card keeps its own title and animated icon.
        if (ad == null) {
            return;
        }
        holder.titleText.setText(ad.getTitle());
        UiUtils.loadImage(context, ad.getIconUrl(), R.drawable.main_slide_editor_anim, holder.iconImage);
        holder.ctaButton.setText(ad.getCallToAction());
        holder.ctaButton.setVisibility(View.VISIBLE);
        View adChoices = ad.getAdView();
        // A view can have only one parent, so AdChoices is added only while detached. Another card
        // bound with the same ad keeps its container empty.
        if (adChoices != null && adChoices.getParent() == null) {
            holder.choicesContainer.addView(adChoices);
        }
        NativeAdsManager.getInstance().registerView(ad, holder.itemView,
                Arrays.<View>asList(holder.ctaButton, holder.iconImage));
        if (!adShown) {
            ad.onImpression();
            adShown = true;
        }
    }

    private void open(SlideItem item) {
        // Game cards are matched by title against the localized game names. A match starts that
        // activity and takes precedence over any offer on the item.
        Class<?> game = null;
        if (context.getString(R.string.game_lucky_spin).equals(item.title)) {
            game = LuckySpinActivity.class;
        } else if (context.getString(R.string.game_fire_finger).equals(item.title)) {
            game = FireFingerActivity.class;
        } else if (context.getString(R.string.game_slots_mania).equals(item.title)) {
            game = SlotActivity.class;
        }
        if (game != null) {
            context.startActivity(new Intent(context, game));
        } else if (item.gameOffer != null) {
            callback.onOfferResult(item.gameOffer, null);
        } else if (isRateUs(item)) {
            DialogManager.getInstance().show(context, DialogManager.DialogType.NewRateUsDialog);
            // The count rises each time the dialog is opened from this carousel.
            AppPreferences.getInstance().incrementRateUsShowed();
        }
    }

    /** An ad that has been shown makes way for a fresh one at the next bind. */
    public void refreshAdIfStale() {
        // An ad that was never shown is kept, so an unseen cached ad is not thrown away.
        if (adShown) {
            ad = null;
            adShown = false;
        }
    }

    public void release() {
        // Unlike refreshAdIfStale, this drops the ad even if it was never shown.
        ad = null;
        adShown = false;
    }
}
