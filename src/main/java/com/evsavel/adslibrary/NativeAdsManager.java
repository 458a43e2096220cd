/*
 * Singleton front end that loads native ads for named placement keys from several ad platforms,
 * caches them and hands them out by key. init must run first: it records the application context
 * and starts the platforms that need explicit setup. setPlacements must then supply the placements
 * before any key counts as configured. Requests fan out on a background thread to every platform
 * that holds ids for the key. Each loaded ad comes back through onAdLoaded, which maps it to its
 * key, either completes a waiting requestAd callback or caches the ad, and then refills from the
 * same platform; placementStore, adCache and pendingCallbacks are the state these paths share.
 */
package com.evsavel.adslibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.altamob.sdk.AltamobAdSDK;
import com.appnext.base.Appnext;
import com.evsavel.Callback;
import com.evsavel.PlatformConfig;
import com.evsavel.adslibrary.cache.NativeAdCache;
import com.evsavel.adslibrary.loader.AdCache;
import com.evsavel.adslibrary.loader.NativeAdsLoader;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.brimevia.gameservice.core.util.BackgroundRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAdsManager implements NativeAdBase.AdEventListener
{
	public static final String TAG = NativeAdsManager.class.getName();

	private static NativeAdsManager instance;
	/**
	 * Holds every AdPlatform code, so isSupportedPlatform matches code strings and returns false
	 * for an enum constant's name.
	 */
	private static Set<String> supportedPlatforms = new HashSet<String>();
	private Context context;
	/**
	 * Used here for placement ids per key and platform, for mapping loaded ads back to keys, for
	 * blocking refills and for counting impressions.
	 */
	private AdCache placementStore = new AdCache();
	/**
	 * Loaded ads waiting to be handed out, along with the per-key limits and the platform priority
	 * order.
	 */
	private NativeAdCache adCache = new NativeAdCache();
	private NativeAdsLoader loader = new NativeAdsLoader();
	private String placementKey;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most one waiting callback per key, so a second requestAd for the same key before an
	 * ad arrives replaces the first.
	 */
	private Map<String,Callback<NativeAdBase>> pendingCallbacks = new HashMap<String, Callback<NativeAdBase>>();
	static {
		supportedPlatforms.add(AdPlatform.Facebook.code);
		supportedPlatforms.add(AdPlatform.MoPub.code);
		supportedPlatforms.add(AdPlatform.Altamob.code);
		supportedPlatforms.add(AdPlatform.DuApp.code);
		supportedPlatforms.add(AdPlatform.YeahMobi.code);
		supportedPlatforms.add(AdPlatform.Appnext.code);
		supportedPlatforms.add(AdPlatform.Weinisi.code);
		supportedPlatforms.add(AdPlatform.Mobvista.code);
	}

	public boolean isSupportedPlatform(String platform)
	{
		return supportedPlatforms.contains(platform);
	}

	public static NativeAdsManager getInstance()
	{
		if (instance == null)
		{
			instance = new NativeAdsManager();
		}
		return instance;
	}

	/**
	 * Initialize the ad library.
	 *
	 * @param config platform id and app key
	 */
	public void init(Context context, Map<AdPlatform, PlatformConfig> config) {
		// The application context is kept so the singleton holds no Activity; requestAds throws
		// until this is set.
		this.context = context.getApplicationContext();

		// Only three platforms get explicit setup here, other config entries are ignored by init,
		// and only one entry's appId is read.
		for (AdPlatform key : config.keySet()) {
			if (key == AdPlatform.Appnext) {
				Appnext.init(context);
			} else if (key == AdPlatform.Altamob) {
				AltamobAdSDK.getInstance().init(context).debugEnable(true);
			} else if (key == AdPlatform.DuApp) {
				com.duapps.ad.base.a_2.a(context, config.get(key).appId);
			}
		}
	}

	/**
	 * Set the placement models.
	 */
	public void setPlacements(List<AdPlacement> placements) {
		if (placements == null) {
			throw new NullPointerException("The placement models can't be null.");
		}

		// Without this call, isConfiguredPlacement rejects every key and all request methods do
		// nothing.
		placementStore.addPlacements(placements);
	}

	/**
	 * Request the ads for this placement key.
	 *
	 * @param placementKey the placement key.
	 * @param count count of ads.
	 */
	public void requestAds(String placementKey, int count) {
		// Fails loudly when init has not run, unlike fetchFromPlatforms, which just returns.
		if (context == null) {
			throw new IllegalStateException("You must init manager first.");
		}

		if (!isConfiguredPlacement(placementKey)) {
			Log.w(TAG, "You must configure this placement key first.");
			return;
		}

		// count is stored as the key's cache limit; nothing is returned here, because ads arrive
		// later through onAdLoaded.
		adCache.setCacheLimit(placementKey, count);
		// Fetches from the whole priority order, not only from platforms that are short of ads.
		this.fetchFromPlatforms(placementKey, adCache.getPriorityOrder());
	}

	public void setPlatforms(List<AdPlatform> platforms) {
		adCache.setPriorityOrder(platforms);
	}

	private void fetchFromPlatforms(final String placementKey, final List<AdPlatform> platforms) {
		if (context == null) return;

		BackgroundRunner.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; platforms with no ids for this key are skipped.
				for (final AdPlatform platform : platforms) {
					final List<String> ids = placementStore.getPlacementIds(placementKey, platform);
					if (ids != null) {
						// This one platform's loads are posted to the main thread, while all
						// others load on the background thread.
						if (AdPlatform.Facebook.equals(platform)) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									loadAds(placementKey, platform, ids);
								}
							});
						} else {
							loadAds(placementKey, platform, ids);
						}
					}
				}
			}
		});
	}

	private void loadAds(final String placementKey, final AdPlatform platform, List<String> ids) {
		for (String placementId : ids) {
			// The listener is set before every id, so each separate load reports to onAdLoaded.
			loader.setListener(this);
			loader.loadAds(context, placementId, platform, placementKey);
		}
	}

	/**
	 * Get cached ads.
	 *
	 * @param placementKey the placement key.
	 * @param maxCount the max count.
	 */
	public List<NativeAdBase> getCachedAds(final String placementKey, int maxCount){
		// Returns an empty list, never null, for a key that is not configured.
		if (!isConfiguredPlacement(placementKey)) {
			return new ArrayList<NativeAdBase>();
		}

		// takeAds reports which platforms need refilling after ads are taken, and the fetch is
		// skipped while the key is blocked.
		return adCache.takeAds(maxCount, placementKey, new Callback<List<AdPlatform>>() {
			@Override
			public void onResult(List<AdPlatform> platforms) {
				if (!placementStore.isBlocked(placementKey)) {
					// 只加载需要缓存的广告
					fetchFromPlatforms(placementKey, platforms);
				}
			}
		});
	}

	public NativeAdBase getCachedAd(String placementKey){
		if (!isConfiguredPlacement(placementKey)) {
			return null;
		}

		// Goes through getCachedAds, so taking a single ad can also start a refill.
		List<NativeAdBase> adBases = getCachedAds(placementKey, 1);

		return adBases.isEmpty() ? null : adBases.get(0);
	}

	/**
	 * Synchronized with onAdLoaded so that a loaded ad cannot slip in between the cache check and
	 * the storing of the callback.
	 */
	public synchronized void requestAd(String placementKey, Callback<NativeAdBase> callback){
		if (!isConfiguredPlacement(placementKey)) {
			// A key that is not configured returns without ever calling back.
			return;
		}

		NativeAdBase ad = getCachedAd(placementKey);
		if (ad == null) {
			pendingCallbacks.put(placementKey, callback);
		} else {
			// A cached ad is delivered at once on the caller's thread, while a stored callback
			// gets its ad later from onAdLoaded on the main thread.
			callback.onResult(ad);
		}
	}

	public void requestAdWithFetchType(String placementKey, String fetchType, Callback<NativeAdBase> callback) {
		// Caps the cache for this key at one ad.
		adCache.setCacheLimit(placementKey, 1);
		requestAd(placementKey, callback);
		// The block is applied after requestAd, so the refill check made during that call still
		// sees the key as unblocked; only later refills are stopped.
		if ("FETCH_TYPE_DIRECT".equals(fetchType)) {
			// 如果是立刻回调，就不再进行缓存
			placementStore.blockPlacement(placementKey);
		}
	}

	public boolean isConfiguredPlacement(String placementKey) {
		// Scans every inner map of placementStore.placementIds, and the key counts as configured
		// if any of them contains it.
		for (Map<String, List<String>> map : placementStore.placementIds.values()) {
			if (map.keySet().contains(placementKey)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void onAdLoaded(final NativeAdBase ad) {
		// 确保在这个时候拿到唯一的Key
		String placementKey = placementStore.dequeue(ad.getPlacement(), ad.getNetwork());
		// An ad that maps to no key is dropped: it is neither cached nor delivered.
		if (TextUtils.isEmpty(placementKey)) return;

		ad.setKey(placementKey);

		Log.e("NativeAdsLoader", "onAdLoaded platform = " + ad.getNetwork().name()
				+ " ,placementKey = " + ad.getKey()
				+ " ,placementId = " + ad.getPlacement());

		// Holding the lock shared with requestAd means reading and removing the callback cannot
		// interleave with storing a new one.
		final Callback<NativeAdBase> callback = pendingCallbacks.get(placementKey);
		if (callback != null) {
			// 直接返回广告请求结果
			if (Looper.myLooper() != Looper.getMainLooper()) {
				Log.e("NativeAdsLoader", "It's not main thread");
				// Callbacks always run on the main thread, so when this runs elsewhere the
				// delivery is posted.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(ad);
					}
				});
			} else {
				callback.onResult(ad);
			}

			// Removed right away even when delivery is posted, so the ad goes only to this
			// callback and is never cached.
			pendingCallbacks.remove(placementKey);
		} else {
			adCache.addAd(ad);
		}

		// Refills only from the platform that just delivered, narrowed by adCache to what the key
		// still needs.
		if (!placementStore.isBlocked(placementKey)) {
			List<AdPlatform> platforms = new ArrayList<AdPlatform>();
			platforms.add(ad.getNetwork());
			// 只加载需要缓存的广告
			fetchFromPlatforms(placementKey, adCache.filterPlatforms(placementKey, platforms));
		}
	}

	@Override
	public void onAdFailed(NativeAdBase ad) {

	}

	@Override
	public void onAdClicked(NativeAdBase ad) {
		// Notifies listeners in registration order and skips null entries, which addListener
		// accepts.
		for (NativeAdListener listener : listeners) {
			if (listener != null) {
				listener.onAdClicked(ad);
			}
		}
	}

	/**
	 * Callers register the ad when they show it, so this counts an impression towards the
	 * platform's max_impression_count.
	 */
	public void registerView(NativeAdBase ad, View view, List<View> clickable) {
		ad.registerView(view, clickable);
		placementStore.addImpression(ad.getNetwork());
	}

	private List<NativeAdListener> listeners = new ArrayList<NativeAdListener>();

	public void addListener(NativeAdListener listener) {
		// Duplicates are kept, so a listener added twice hears each click twice, and
		// removeListener drops one occurrence.
		listeners.add(listener);
	}

	public boolean removeListener(NativeAdListener listener) {
		return listeners.remove(listener);
	}

	public String getPlacementKey() {
		return placementKey;
	}

	public interface NativeAdListener {
		void onAdClicked(NativeAdBase ad);
	}
}
