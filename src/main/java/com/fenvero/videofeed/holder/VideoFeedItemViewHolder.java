/*
 * Runs one autoplaying video product card in the feed. bind stops any earlier playback, fills the
 * product texts, loads the icon and cover, and has Glide download the video file into a
 * ProgressController, which is also given the circular progress bar. Playback waits for two
 * separate events: onActive marks the card active, and setVideoPath supplies the local video path.
 * Whichever of the two comes second starts the video. The cover stays over the video until
 * showVideo fades it out, and onInactive or a new bind brings it back. Mute state is kept both on
 * the video view and in SoundController.
 */
package com.fenvero.videofeed.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvero.videofeed.R;
import com.fenvero.videofeed.VideoListGlideModule;
import com.fenvero.videofeed.controller.ProgressController;
import com.fenvero.videofeed.controller.SoundController;
import com.fenvero.videofeed.item.ItemVisibilityListener;
import com.fenvero.videofeed.model.ProductBean;
import com.fenvero.videofeed.model.VideoPlayerView;
import com.fenvero.videofeed.util.CircleCropTransformation;
import com.fenvero.videofeed.util.CommonUtils;
import com.fenvero.videofeed.widget.TextureVideoView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.InputStream;

public class VideoFeedItemViewHolder extends BaseFeedViewHolder<ProductBean>
        implements ViewPropertyAnimatorListener, VideoPlayerView, ItemVisibilityListener {
    /**
     * playState decides whether setVideoPath may start playback at once: NONE after a reset,
     * ACTIVE after onActive, INACTIVE after onInactive.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_ACTIVE = 1;
    private static final int STATUS_INACTIVE = 2;

    private int playState = STATUS_NONE;

    ProductBean item;
    Context context;

    /**
     * Passed into progressController; it holds the mute choice that onActive applies to the
     * player.
     */
    private final SoundController soundController;
    private final ProgressController progressController;

    @BindView(R.id.video_view)
    public TextureVideoView videoView;

    @BindView(R.id.video_cover)
    public ImageView videoCover;
    @BindView(R.id.feed_video_icon_iv)
    public ImageView iconIv;
    @BindView(R.id.feed_video_title_tv)
    public TextView titleTv;
    @BindView(R.id.feed_video_coin_tv)
    public TextView bonusTv;
    @BindView(R.id.feed_video_desc_tv)
    public TextView descriptionTv;
    @BindView(R.id.price_tv)
    public TextView priceTv;
    @BindView(R.id.coupon_code_tv)
    public TextView couponCodeTv;
    @BindView(R.id.buy_tip_tv)
    public TextView buyTipTv;
    @BindView(R.id.coupon_ll)
    public LinearLayout couponLl;
    @BindView(R.id.purchase_tv)
    public TextView purchaseTv;
    @BindView(R.id.sound_switch_iv)
    public ImageView muteIv;
    @BindView(R.id.video_progress)
    public CircularProgressBar progressBar;

    public VideoFeedItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The video starts invisible so the cover image shows until showVideo.
        videoView.setAlpha(0);
        // soundController has to be built first because progressController takes it as an
        // argument. The videoView and progressBar used here must already be bound when super
        // returns.
        soundController = new SoundController(this);
        progressController = new ProgressController(soundController, progressBar);
    }

    @OnClick(R.id.video_view)
    void clickVideoView() {
        // A tap on the video toggles sound only when the video has an audio track; otherwise a
        // short toast says so.
        if (videoView.hasAudio()) {
            toggleSound();
        } else {
            Toast.makeText(itemView.getContext(), "video has no sound", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.sound_switch_iv)
    void clickSoundSwitch() {
        toggleSound();
    }

    @OnClick(R.id.purchase_ll)
    public void clickPurchase() {
        CommonUtils.openPurchaseLink(context, item);
    }

    private void toggleSound() {
        // Three mute records must agree: the player's audio, its stored flag and soundController.
        // The sound_2 icon means sound on and sound_1 means muted.
        if (videoView.isSoundMute()) {
            muteIv.setImageResource(R.drawable.sound_2);
            videoView.unmute();
            videoView.setSoundMute(false);
            soundController.setMute(false);
        } else {
            videoView.mute();
            muteIv.setImageResource(R.drawable.sound_1);
            videoView.setSoundMute(true);
            soundController.setMute(true);
        }
    }

    /**
     * Local path of the bound item's video; it is null until setVideoPath supplies one and is
     * cleared by every bind.
     */
    private String videoPath;

    @SuppressLint("StringFormatMatches")
    @Override
    public void bind(int i, ProductBean productBean) {
        // Resetting first stops any earlier item's video on this reused holder, drops its path and
        // shows the cover, so an old video cannot play under the new item's texts.
        resetState();
        progressController.setVideoUrl(productBean.videoUrl);
        if (videoView.isSoundMute()) {
            muteIv.setImageResource(R.drawable.sound_1);
        } else {
            muteIv.setImageResource(R.drawable.sound_2);
        }
        // Without a context only item is stored; texts and images are not loaded.
        if (itemView == null || itemView.getContext() == null) {
            item = productBean;
            return;
        }
        Context context = itemView.getContext();
        // One coin drawable, sized to a 24dp square, is shared by the bonus text and, when there
        // is no coupon, the purchase button.
        Drawable coin = context.getResources().getDrawable(R.drawable.coins);
        int size = CommonUtils.dpToPx(context, 24);
        coin.setBounds(0, 0, size, size);
        titleTv.setText(productBean.productTitle);
        bonusTv.setText(context.getString(R.string.bonus_coin, productBean.bonusCoin));
        bonusTv.setCompoundDrawablePadding(CommonUtils.dpToPx(context, 3));
        bonusTv.setCompoundDrawables(null, null, coin, null);
        descriptionTv.setText(productBean.productDescription);
        buyTipTv.setText(String.format(context.getString(R.string.buy_tip), productBean.bonusCoin));
        couponCodeTv.setText(productBean.couponCode);

        String origin = String.format(context.getString(R.string.coupon_bonus), productBean.discountedPrice, productBean.discountOverPrice);
        SpannableString spanStr = new SpannableString(origin);
        // The end index origin.length() - 1 leaves the last character of the price line uncolored.
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_bonus_color)), 0, origin.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(spanStr);

        // With a coupon, the purchase button's icons are cleared so a coin from an earlier item on
        // this holder does not remain.
        if (!TextUtils.isEmpty(productBean.couponCode)) {
            couponLl.setVisibility(View.VISIBLE);
            purchaseTv.setText(context.getString(R.string.copy_coupon_and_buy));
            purchaseTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            couponLl.setVisibility(View.GONE);
            purchaseTv.setText(context.getString(R.string.copy_coupon_and_buy_with_coin, productBean.bonusCoin));

            purchaseTv.setCompoundDrawablePadding(CommonUtils.dpToPx(context, 3));
            purchaseTv.setCompoundDrawables(null, null, coin, null);
        }

        Glide.with(itemView.getContext()).load(productBean.iconUrl)
                .transform(new CircleCropTransformation(itemView.getContext())).into(iconIv);
        Glide.with(itemView.getContext()).load(productBean.videoCoverUrl)
                .placeholder(new ColorDrawable(0xffdcdcdc))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(videoCover);
        // Downloads the video file itself through the OkHttp loader from VideoListGlideModule,
        // keeps the source on disk and delivers the resulting File to progressController as the
        // Glide target.
        Glide.with(itemView.getContext())
                .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                .load(new GlideUrl(productBean.videoUrl))
                .as(File.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<GlideUrl, File>() {
            // Both callbacks return false, so Glide goes on to hand the file or the failure to
            // progressController as usual.
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, GlideUrl model, Target<File> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(progressController);
        // item is assigned only after all loads are started; onActive reads its video size.
        item = productBean;
    }

    private void resetState() {
        playState = STATUS_NONE;
        videoView.stop();
        videoPath = null;
        showCover();
    }

    private void cancelAnimation(View view) {
        ViewCompat.animate(view).cancel();
    }

    /**
     * Fades the view to alpha 0 with this holder as listener, so onAnimationEnd then sets the view
     * GONE.
     */
    private void hideView(View view) {
        ViewCompat.animate(view).setListener(this).alpha(0);
    }

    @Override
    public TextureVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void showVideo() {
        // The video becomes opaque before the cover starts fading, so the fading cover reveals the
        // video; any earlier fade on the cover is cancelled first.
        videoView.setAlpha(1);
        cancelAnimation(videoCover);
        hideView(videoCover);
    }

    @Override
    public void showCover() {
        // Cancels an unfinished fade before restoring the cover so it stops lowering the alpha;
        // visibility is reset because a finished fade left the cover GONE.
        cancelAnimation(videoCover);
        videoView.setAlpha(0);
        videoCover.setAlpha(1);
        videoCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
    }

    @Override
    public void setVideoPath(String videoPath) {
        // The path is always stored and set on the player. Playback starts here only if the item
        // is already active; otherwise onActive starts it later.
        this.videoPath = videoPath;
        if (this.videoPath != null) {
            videoView.setVideoPath(videoPath);
            if (playState == STATUS_ACTIVE) {
                videoView.start();
            }
        }
    }

    @Override
    public void onActive(View view, int pos) {
        Log.d("videoFeed", "setActive");
        // Resizes only when the item has positive video dimensions, since resizeLayout divides by
        // the video width.
        if (item != null && context != null && item.videoWidth > 0 && item.videoHeight > 0) {
            resizeLayout(context, videoView, item.videoWidth,
                    item.videoHeight);
        }
        // Marked active before the path check, so a path that arrives later through setVideoPath
        // starts playback at once.
        playState = STATUS_ACTIVE;
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.start();
            Log.d("jdoe", "videoTarget isMute: " + soundController.isMute());
            Log.d("jdoe", "before isMute: " + videoView.isSoundMute());

            // Applies the mute choice kept in soundController to the player after starting it, so
            // every newly active video follows the last toggle.
            if (soundController.isMute()) {
                videoView.setSoundMute(true);
            } else {
                videoView.setSoundMute(false);
            }
            Log.d("jdoe", "after isMute: " + videoView.isSoundMute());
        }
    }

    @Override
    public void onInactive(View view, int pos) {
        // Marked inactive so a later setVideoPath only sets the path and does not start playback.
        playState = STATUS_INACTIVE;
        videoView.stop();
        showCover();
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        // Runs when hideView's fade ends and takes the faded view out of layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
    }

    /**
     * Only in portrait, sets the player's height to the video's aspect ratio across the view's
     * current inner width, plus vertical padding. Example: a 1080-pixel wide view without padding
     * and a 1280x720 video give round(1080 / 1280 * 720) = round(607.5) = 608.
     */
    private void resizeLayout(Context context, View playerView, int width, int height) {
        Log.e("debug", "reSizeLayout");
        int result = context.getResources().getConfiguration().orientation;
        if (result == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            int realWidth = playerView.getWidth() - playerView.getPaddingLeft() - playerView.getPaddingRight();

            int realHeight = Math.round(((float) realWidth / width) * height)
                    + playerView.getPaddingTop() + playerView.getPaddingBottom();
            params.height = realHeight;
            playerView.setLayoutParams(params);
        }
    }

    /**
     * Pauses rather than stops, so the loaded video stays set on the player.
     */
    public void release() {
        if (videoView != null) {
            videoView.pause();
        }
    }
}
