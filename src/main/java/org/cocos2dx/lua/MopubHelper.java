/*
 * Connects the AppLovin MAX SDK to the game's Lua layer for interstitial and rewarded ads.
 * Construction stores the activity in a static field and starts SDK initialization. The SDK
 * completion callback then builds both ad objects and starts their first load. Listener callbacks
 * pass event strings to Lua global functions on the GL thread, while showing an ad is posted to
 * the UI thread. Failed loads are retried after a growing delay, and closing or failing to display
 * an ad starts a new load so one is ready for the next request.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Ad helper that wires MAX interstitial and rewarded ads to Lua. Its static members are shared, so
 * the static Lua entry points need an instance to have been built and the SDK callback to have
 * run. Until then the ad fields are null, and the entry points do nothing or report no ad ready.
 */
public class MopubHelper {
	/**
	 * Static so the static Lua entry points can reach it; each new instance overwrites it.
	 */
	public static Activity pActivity = null;

	/**
	 * The activity must be stored before onCreate, because initAppLovinSdk reads it for the
	 * application context and the ad objects later use it as their host.
	 */
	MopubHelper(Activity activity) {
		pActivity = activity;
		onCreate();
	}

	public void onCreate() {
		initAppLovinSdk();
	}

	/**
	 * These lifecycle hooks have empty bodies; only onCreate does any work.
	 */
	public void onStart() {
	}

	public void onPause() {
	}

	protected void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onBackPressed() {
	}


	/**
	 * An instance field, unlike the ad fields, so the user id and consent methods work only on the
	 * object that ran initAppLovinSdk.
	 */
	public AppLovinSdk m_applovinSdkObj = null;


	public static String APPLOVININTERSADUNITID = "YOUR_INTERSTITIAL_AD_UNIT_ID"; // ⚠️插屏
	public static String APPLOVINREWARDADUNITID = "YOUR_REWARDED_AD_UNIT_ID"; // ⚠️激励
	public static String APPLOVIN_SDKKEY = "YOUR_APPLOVIN_SDK_KEY"; //⚠️KEY

	public static MaxInterstitialAd maxInterstitialAd = null;
	public static MaxRewardedAd maxRewardedAd = null;
	// 私有变量
	private int maxInterstitialRetryAttempt = 0; // ⚠️插屏广告 已经重试的次数，初始次数为0
	/**
	 * Both counters return to 0 in onAdLoaded, so after any success the next failure waits only 2
	 * seconds again.
	 */
	private int maxRewardRetryAttempt = 0; // 激励广告已经重试的次数，初始次数为0

	private boolean m_bCanGetReward = false;


	public void initAppLovinSdk() {
		AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings(pActivity.getApplicationContext());
		String eifData = "iOf8gUDWef";
		sdkSettings.setExtraParameter("eifc", eifData);
		m_applovinSdkObj = AppLovinSdk.getInstance(APPLOVIN_SDKKEY, sdkSettings, pActivity.getApplicationContext());
		// The mediation provider is set on the instance before initializeSdk is called below.
		m_applovinSdkObj.setMediationProvider("max");
		// Ad objects are created only in this completion callback, so the calls that use them check
		// for null until it has run.
		m_applovinSdkObj.initializeSdk(config -> {
			Log.e("MAX广告", "initAppLovinSdk. 初始化成功");
			createInterstitialAd(); // 创建插屏广告
			createRewardedAd(); // 创建激励广告
		});
		// Logged as soon as initializeSdk returns; success is reported only by the lambda above.
		Log.e("MAX广告", "initAppLovinSdk1.");
	}

	//********************************************************************************************
	//                                          插屏
	//********************************************************************************************
	private void createInterstitialAd() {
		maxInterstitialAd = new MaxInterstitialAd(APPLOVININTERSADUNITID, m_applovinSdkObj, pActivity);
		maxInterstitialAd.setListener(new MaxAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				// 插屏广告加载成功的回调
				Log.e("MAX广告", "max广告 插屏加载成功 onAdLoaded -> onAdLoaded = " + ad.getAdUnitId());
				// Clearing the count here restarts the backoff sequence from its shortest delay.
				maxInterstitialRetryAttempt = 0;
				// Lua functions must run on the cocos GL thread, so each notification to Lua is
				// posted there instead of being called from the SDK callback.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// Each event reaches the same Lua global as one string: the ad type and
						// the event name joined by an asterisk.
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "Interstitial*DidLoad");
					}
				});
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				// 插屏广告加载失败的回调
				Log.e("MAX广告", "max广告 插屏加载失败 onAdLoadFailed -> onAdLoadFailed = " + adUnitId + ",errorCode = " + error);
				// 指数退避重试，最长等待 2^6 秒
				maxInterstitialRetryAttempt++;
				// Attempt 1 waits 2^1 = 2 s (2000 ms), attempt 3 waits 8 s, and attempt 6 and
				// every later one wait 2^6 = 64 s, because Math.min caps the exponent.
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, maxInterstitialRetryAttempt)));
				// new Handler() binds to the looper of the thread running this callback, so the
				// retry runs later on that same thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						maxInterstitialAd.loadAd();
					}
				}, delayMillis);
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				// 广告显示的回调
				Log.e("MAX广告", "max广告 onAdDisplayed 显示广告");
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "Interstitial*WillAppear");
					}
				});
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				// 广告隐藏的回调（比如关闭）
				Log.e("MAX广告", "max广告 onAdHidden 广告隐藏");
				if(maxInterstitialAd != null)
				{
					// A shown interstitial is used up, so loading here prepares the next one.
					maxInterstitialAd.loadAd(); // 广告隐藏后，继续加载广告
				}
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// Lua is told of the close only after the next load has been requested.
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "Interstitial*DidDisappear");
					}
				});
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				Log.e("MAX广告", "max广告 点击广告-> onAdClicked = " + ad.getAdUnitId());
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "Interstitial*DidReceiveTap");
					}
				});
			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				Log.e("MAX广告", "max广告 播放失败-> onAdDisplayFailed = " + ad.getAdUnitId() + ",errorCode = " + error);
				if(maxInterstitialAd != null)
				{
					// A failed display sends no event to Lua; only a reload is started.
					maxInterstitialAd.loadAd(); // 广告播放失败，继续加载广告
				}
			}
		});
		maxInterstitialAd.loadAd();
	}

	//********************************************************************************************
	//                                          激励
	//********************************************************************************************
	private void createRewardedAd() {
		// getInstance returns a shared rewarded ad for this unit id, whereas the interstitial is
		// constructed directly.
		maxRewardedAd = MaxRewardedAd.getInstance(APPLOVINREWARDADUNITID, m_applovinSdkObj, pActivity);
		maxRewardedAd.setListener(new MaxRewardedAdListener() {
			@Override
			public void onRewardedVideoStarted(final MaxAd ad) {
				Log.e("MAX广告", "max广告 开始播放激励视频 -> onRewardedVideoStarted = " + ad.getAdUnitId());
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "RewardVideo*WillAppear");
					}
				});
			}

			@Override
			public void onRewardedVideoCompleted(final MaxAd ad) {
				// 完成播放回调
				m_bCanGetReward = true;
				Log.e("MAX广告", "max广告 播放激励完成 -> onRewardedVideoCompleted = " + ad.getAdUnitId());
			}

			@Override
			public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
				// 用户成功获得奖励 领奖
				Log.e("MAX广告", "max广告 领奖 -> onUserRewarded = " + ad.getAdUnitId());
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// The reward goes to a separate Lua global, so Lua can grant it apart from
						// the display events.
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaRewardCallbackFunc", "RewardVideo*1");
					}
				});
			}

			@Override
			public void onAdLoaded(final MaxAd ad) {
				Log.e("MAX广告", "max广告 加载成功 -> onAdLoaded = " + ad.getAdUnitId());
				maxRewardRetryAttempt = 0;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "RewardVideo*DidLoad");
					}
				});
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				Log.e("MAX广告", "max广告 激励加载失败 -> onAdLoadFailed = " + adUnitId + ",errorCode = " + error);

				maxRewardRetryAttempt = maxRewardRetryAttempt + 1;
				// Same backoff as the interstitial: 2, 4, 8, 16, 32 s, then 64 s for each later
				// failure.
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, maxRewardRetryAttempt)));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						maxRewardedAd.loadAd();
					}
				}, delayMillis);

				// Unlike the interstitial, a rewarded load failure is also reported to Lua, once
				// per failed attempt, while the retry is already scheduled.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "RewardVideo*LoadFailed");
					}
				});
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				// 广告显示的回调
				Log.e("MAX广告", "max广告 播放激励中 -> onAdDisplayed = " + ad.getAdUnitId());
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				Log.e("MAX广告", "max广告 激励视频隐藏 -> onAdHidden = " + ad.getAdUnitId());
				// 通知 Lua 广告已关闭，并加载下一个广告
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adsJavaEventCallbackFunc", "RewardVideo*DidDisappear");
						// Here the reload runs inside the GL-thread task after Lua hears of the
						// close, the reverse of the interstitial's order.
						if (maxRewardedAd != null) {
							maxRewardedAd.loadAd();
						}
					}
				});
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Log.e("MAX广告", "max广告 点击激励视频 -> onAdClicked = " + ad.getAdUnitId());
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
				Log.e("MAX广告", "max广告 激励播放失败 -> onAdDisplayFailed = " + ad.getAdUnitId() + ",errorCode = " + error);
				// 广告播放失败回调，重新加载广告
				if (maxRewardedAd != null) {
					// No Lua event is sent here, so after a failed display Lua gets neither a
					// close event nor a reward.
					maxRewardedAd.loadAd();
				}
			}
		});
		maxRewardedAd.loadAd();
	}

	public void displayInterstitialAds() {
		Log.v("MAX广告 ", "播放广告  show ads");
		// isReady is checked on the calling thread, but showAd runs later on the UI thread.
		if (maxInterstitialAd.isReady()) {
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("MAX广告 ", "播放广告播放成功了  show ads");
					maxInterstitialAd.showAd();
				}
			});
		} else {
			Log.v("MAX广告 ", "播放广告失败广告没准备好  show ads");
		}
	}

	public boolean getInterstitialAdsStatus() {

		// Same test as canShowInterstitial, logged at a different level.
		boolean isReady = maxInterstitialAd != null && maxInterstitialAd.isReady();
		Log.v("MAX广告 ", "getInterstitialAdsStatus ---" + isReady);
		return isReady;
	}

	public void displayRewardVideo() {
		if (maxRewardedAd.isReady()) {
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					maxRewardedAd.showAd();
				}
			});
		} else {
			// When nothing is ready, a load is started instead of showing, so a later call can
			// succeed; the caller gets no result either way.
			maxRewardedAd.loadAd();
		}
	}

	public boolean canShowInterstitial() {
		boolean bCan = maxInterstitialAd != null && maxInterstitialAd.isReady();
		Log.e("MAX广告", "canShowInterstitial." + bCan);
		return bCan;
	}

	public boolean canShowRewardVideo() {
		boolean bCan = maxRewardedAd != null && maxRewardedAd.isReady();
		Log.e("MAX广告", "canShowRewardVideo." + bCan);
		return bCan;
	}

	/*******************************************************************************
	 *++++++++++++++++++++++++++++++++ LUA JNI ++++++++++++++++++++++++++++++++++++*
	 ******************************************************************************/
	public static void initMoPubCfg(final String param) {
		Log.v("MAX广告", "LJni initMoPubCfg");
		// The posted task is empty, so this call only logs.
		pActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * The param string is not read by this or the other static load and play methods.
	 */
	public static void loadRewardVideo(String param) {
		Log.v("MAX广告", "LJni loadRewardVideo");
		if (maxRewardedAd != null) {
			maxRewardedAd.loadAd();
		}
	}

	public static void loadInterstitialAds(String param) {
		Log.v("MAX广告", "LJni loadInterstitialAds");
		if (maxInterstitialAd != null) {
			maxInterstitialAd.loadAd();
		}
	}

	public static void playRewardVideo(String param) {
		Log.v("MAX广告", "LJni playRewardVideo");
		// Shows on the UI thread. If no ad is ready it silently does nothing.
		if (maxRewardedAd != null && maxRewardedAd.isReady()) {
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					maxRewardedAd.showAd();
				}
			});
		}
	}

	public static void playInterstitialAds(String param) {
		Log.v("MAX广告", "LJni playInterstitialAds");
		// Mirrors playRewardVideo: when no interstitial is ready, nothing is shown and no load is
		// started.
		if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					maxInterstitialAd.showAd();
				}
			});
		}
	}

	public void setAdUserId(String userId) {
		if (m_applovinSdkObj != null) {
			// The id is applied only while the SDK reports it is enabled; earlier calls are
			// dropped, not queued.
			if (m_applovinSdkObj.isEnabled()) {
				Log.d("MAX=", "userId = " + userId);
				m_applovinSdkObj.setUserIdentifier(userId);
			}
		}
	}

	public boolean getUserIsGDPR() {
		if (m_applovinSdkObj != null) {
			if (m_applovinSdkObj.isEnabled()) {
				Log.v("MAX", "getUserIsGDPR CFType = " + m_applovinSdkObj.getConfiguration().getConsentFlowUserGeography());
				// True only when the SDK is enabled and its configuration places the user in the
				// GDPR geography; any other geography, or an SDK that is null or disabled, gives
				// false.
				if (m_applovinSdkObj.getConfiguration().getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR) {
					return true;
				}
			}
		}
		return false;
	}

	public void showAppLovinConsentFlow() {
		if (m_applovinSdkObj != null) {
			if (m_applovinSdkObj.isEnabled()) {
				// Reaches the consent service through the context-only getInstance and shows the
				// consent flow over pActivity for a user who has already seen it.
				AppLovinSdk.getInstance(pActivity.getApplicationContext()).getCmpService().showCmpForExistingUser(pActivity, new AppLovinCmpService.OnCompletedListener() {
					@Override
					public void onCompleted(final AppLovinCmpError error ) {
						// Only a null error counts as completion; any error is ignored.
						if ( null == error )
						{
							Log.d("MAX", "showAppLovinConsentFlow onFlowCompleted");
							boolean hasUserConsent = AppLovinPrivacySettings.hasUserConsent( pActivity.getApplicationContext() );
						}
					}
				});
			}
		}
	}

	public boolean getHasUserConsent() {
		if (m_applovinSdkObj != null) {
			if (m_applovinSdkObj.isEnabled()) {
				// Reads the stored consent flag from the application context; an SDK that is null
				// or disabled gives false instead.
				return AppLovinPrivacySettings.hasUserConsent(pActivity.getApplicationContext());
			}
		}
		return false;
	}
}
