/*
 * Shows one feed product as a page, either a video with a cover, a sound switch and download
 * progress, or a still picture, chosen by the product's type. newInstance stores the product in
 * the arguments, onCreate reads it back, and onCreateView binds the views, resets playback and
 * fills them. For video products the file is downloaded through the progress-reporting loader into
 * a ProgressController. setVideoPath from VideoPlayerView takes the path to play. startVideo and
 * stopVideo switch between playing and the cover, and playState lets a path that arrives after
 * startVideo begin playing at once.
 */
package com.fenvero.videofeed.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvero.videofeed.R;
import com.fenvero.videofeed.VideoListGlideModule;
import com.fenvero.videofeed.controller.ProgressController;
import com.fenvero.videofeed.controller.SoundController;
import com.fenvero.videofeed.model.ProductBean;
import com.fenvero.videofeed.model.VideoPlayerView;
import com.fenvero.videofeed.util.CircleCropTransformation;
import com.fenvero.videofeed.util.CommonUtils;
import com.fenvero.videofeed.widget.TextureVideoView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.evsavel.giftcommon.analytics.Analytics;

import java.io.File;
import java.io.InputStream;

public class ScreenSlidePageFragment extends Fragment implements ViewPropertyAnimatorListener,
        VideoPlayerView {

    private ProductBean product;

    @BindView(R.id.video_cover)
    ImageView videoCoverIv;

    @BindView(R.id.land_video_fl)
    View videoFrameLayout;

    @BindView(R.id.sound_switch_iv)
    ImageView soundSwitchIv;

    @BindView(R.id.land_header)
    View headerLayout;

    @BindView(R.id.root_layout)
    View rootLayout;

    @BindView(R.id.feed_video_title_tv)
    TextView titleTv;

    @BindView(R.id.feed_video_coin_tv)
    TextView bonusTv;

    @BindView(R.id.video_progress)
    CircularProgressBar videoProgress;

    @BindView(R.id.video_view)
    TextureVideoView videoView;

    @BindView(R.id.product_picture_iv)
    ImageView coverIv;

    @BindView(R.id.feed_video_icon_iv)
    ImageView iconIv;

    private String videoPath;

    // 0: idle, 1: playing, 2: stopped
    private int playState = 0;

    private SoundController soundHelper;

    private ProgressController progressController;
    public Unbinder unbinder;

    public static Fragment newInstance(ProductBean bean) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle bundle = new Bundle();
        // It is stored as Serializable so the product comes back when the fragment is recreated
        // from its arguments.
        bundle.putSerializable("product", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("viewpager", "fragment onCreate");
        product = (ProductBean) getArguments().getSerializable("product");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.slide_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This runs before bindProduct, so each new view starts stopped, with the cover shown and
        // no stored path.
        resetState();
        bindProduct();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view bindings, and the fields are not valid again until the next
        // onCreateView.
        unbinder.unbind();
    }

    private void bindProduct() {
        // Without a product or an attached context, nothing is filled and the views keep their
        // reset state.
        if (product!=null && getContext()!=null) {

            Drawable bonusIcon = getContext().getResources().getDrawable(R.drawable.coins);
            int iconSize = CommonUtils.dpToPx(getContext(), 24);
            // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to a
            // 24dp square.
            bonusIcon.setBounds(0, 0, iconSize, iconSize);

            titleTv.setText(product.productDescription);
            bonusTv.setText(getString(R.string.bonus_coin, product.bonusCoin));
            bonusTv.setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(), 3));
            bonusTv.setCompoundDrawables(null, null, bonusIcon, null);

            Glide.with(getContext()).load(product.iconUrl)
                    .transform(new CircleCropTransformation(getContext()))
                    .into(iconIv);

            // Only type code 1 gets the player. Picture and unknown types both take the else
            // branch.
            if (product.getFeedTypeCode() == 1) {
                // The video stays transparent, leaving the cover visible, until showVideo sets its
                // alpha back to 1.
                videoView.setAlpha(0f);
                soundHelper = new SoundController(this);
                // The controller gets the sound helper and the circular progress bar, and it is
                // also the target of the download below.
                progressController = new ProgressController(soundHelper, videoProgress);
                progressController.setVideoUrl(product.videoUrl);
                videoFrameLayout.setVisibility(View.VISIBLE);
                coverIv.setVisibility(View.GONE);


                // Downloads the video file through the shared loader, so its bytes pass
                // the progress interceptor. The result is delivered to progressController.
                Glide.with(getContext())
                        .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                        .load(new GlideUrl(product.videoUrl))
                        .as(File.class)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<GlideUrl, File>() {

                            @Override
                            public boolean onException(Exception e, GlideUrl url, Target<File> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File file, GlideUrl url, Target<File> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets the downloaded file reach
                                // progressController as usual.
                                return false;
                            }
                        }).into(progressController);


                Glide.with(getContext()).load(product.videoCoverUrl)
                        .placeholder(new ColorDrawable(0xFFDCDCDC))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(videoCoverIv);

                // The icon follows the video view's current mute flag: sound_1 when muted, sound_2
                // otherwise.
                if (videoView.isSoundMute()) {
                    soundSwitchIv.setImageResource(R.drawable.sound_1);
                } else {
                    soundSwitchIv.setImageResource(R.drawable.sound_2);
                }
            } else {
                // The picture layout has no video frame and shows the header, and the product
                // picture goes into coverIv.
                videoFrameLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);

                Glide.with(getContext()).load(product.productPictureUrl)
                        .placeholder(new ColorDrawable(0xFFDCDCDC))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(coverIv);
            }
        }
    }

    @OnClick(R.id.video_view)
    void clickVideoView() {
        // A video without an audio track only shows a toast, and the mute state is left unchanged.
        if (!videoView.hasAudio()) {
            Toast.makeText(getContext(), "video has no sound", Toast.LENGTH_SHORT).show();
        } else {
            toggleSound();
        }
    }

    @OnClick(R.id.sound_switch_iv)
    void clickSoundSwitch() {
        toggleSound();
    }

    /**
     * Keeps four things in step: the icon, the player's volume through mute and unmute, the view's
     * mute flag, and the SoundController flag that startVideo reads when playback starts.
     */
    private void toggleSound() {
        if (videoView.isSoundMute()) {
            soundSwitchIv.setImageResource(R.drawable.sound_2);
            videoView.unmute();
            videoView.setSoundMute(false);
            soundHelper.setMute(false);
        } else {
            videoView.mute();
            soundSwitchIv.setImageResource(R.drawable.sound_1);
            videoView.setSoundMute(true);
            soundHelper.setMute(true);
        }
    }

    private void cancelAnimation(View view) {
        ViewCompat.animate(view).cancel();
    }

    private void fadeOut(View view) {
        // This fragment is the listener, so onAnimationEnd hides the view once the fade to 0
        // finishes.
        ViewCompat.animate(view).setListener(this).alpha(0);
    }

    @Override
    public TextureVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void showVideo() {
        videoView.setAlpha(1);
        cancelAnimation(videoCoverIv);
        fadeOut(videoCoverIv);
        headerLayout.setVisibility(View.VISIBLE);
        rootLayout.setScaleY(1);
        soundSwitchIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCover() {
        // The cancel comes first so that a fade-out still running cannot override the alpha and
        // visibility set below.
        cancelAnimation(videoCoverIv);
        // The page shrinks to 80% of its height while only the cover shows, and showVideo restores
        // it to full height.
        rootLayout.setScaleY(0.8f);
        headerLayout.setVisibility(View.INVISIBLE);
        videoView.setAlpha(0);
        videoCoverIv.setAlpha(1);
        videoCoverIv.setVisibility(View.VISIBLE);
        soundSwitchIv.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {

    }

    @Override
    public void setVideoPath(String url) {
        videoPath = url;
        // A null path is stored but not passed to the view.
        if (videoPath != null) {
            videoView.setVideoPath(url);

            // If startVideo already ran (state 1) before the path was known, playback begins now.
            // In the idle or stopped state the path is only loaded.
            if (playState == 1) {
                videoView.start();
            }
        }
    }

    private void resetState() {
        // Going back to idle keeps a later setVideoPath from starting playback on its own.
        playState = 0;
        videoView.stop();
        videoPath = null;
        showCover();
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        // Only the cover fades with this listener in use, so this hides the cover once it is
        // transparent.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    public void startVideo() {
        if (product != null) {
            if (product.getFeedTypeCode() == 1) {
                Analytics.logEvent("video_feed", "video", "startVideo");
                // The resize happens only when both dimensions are positive, which also keeps the
                // division in resizeVideoView off zero.
                if (product != null && product.videoWidth > 0 && product.videoHeight > 0) {
                    resizeVideoView(videoView, product.videoWidth, product.videoHeight);
                }
                playState = 1;
                // Without a path yet, playState 1 makes setVideoPath start playback when the path
                // arrives.
                if (videoPath != null) {
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                    // The mute setting is applied again from SoundController on every start.
                    if (soundHelper.isMute()) {
                        videoView.setSoundMute(true);
                    } else {
                        videoView.setSoundMute(false);
                    }
                }
            } else {
                // Picture pages only toggle the header and the 80% or 100% height scale, the
                // reverse of stopVideo.
                headerLayout.setVisibility(View.VISIBLE);
                rootLayout.setScaleY(1);
            }
        }
    }

    public void stopVideo() {
        if (product != null) {
            if (product.getFeedTypeCode() == 1) {
                Analytics.logEvent("video_feed", "video", "stopVideo");
                // State 2 keeps a later setVideoPath from starting playback again.
                playState = 2;
                videoView.stop();

                showCover();
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                rootLayout.setScaleY(0.8f);
            }
        }
    }

    private void resizeVideoView(View view, int videoWidth, int videoHeight) {
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int heightSize = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            // The width follows the height so the video keeps its aspect ratio. For an inner
            // height of 1000 px and a 720×1280 video, 1000 / 1280 × 720 = 562.5, which rounds to
            // 563, plus the left and right padding. It uses the current height, so the view must
            // already be laid out.
            params.width = Math.round(heightSize / (float) videoHeight * videoWidth) + view.getPaddingLeft() + view.getPaddingRight();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
        }
    }
}
