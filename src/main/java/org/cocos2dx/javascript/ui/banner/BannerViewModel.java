/*
 * Loads a banner ad into the activity's bottom container and shows it, with a 30-second block on
 * loading after the user dismisses one. loadAd creates the SDK banner once and requests an ad on
 * every call; the load callback keeps the first result and, if a banner is still wanted, posts
 * showAd to the main thread. isShow carries that wish across the asynchronous load, so a hide
 * during loading stops the later show. hideAd and destroyBanner release the current ad on the main
 * thread.
 */
package org.cocos2dx.javascript.ui.banner;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import org.cocos2dx.javascript.JSBHelper;
import org.cocos2dx.javascript.MainAppActivity;
import org.cocos2dx.javascript.ui.SdkAdid;

public class BannerViewModel {

    private static final String TAG = "MMApplication";

    private ViewGroup mContainer;
    private MMAdBanner mAdBanner;
    private Activity mActivity;
    private MMBannerAd mBannerAd;
    /**
     * Wall-clock ms of the last dismissal, set in onAdDismissed; at 0 the first load is never
     * blocked.
     */
    private long bannerDismissFromTime = 0;
    /**
     * Set by loadAd, cleared by hideAd and read in the load callback.
     */
    private boolean isShow;

    private static final long bannerDismissTime = 30 * 1000;

    public BannerViewModel(Activity activity) {
        Log.i(TAG,"BannerAdModel create");
        mActivity = activity;
        // The container comes from the activity's static Instance, not the activity argument, so
        // MainAppActivity.onCreate must have run.
        mContainer = MainAppActivity.Instance.bannerContainer;
    }

    public void loadAd(){
        // block reloading for a while after the banner was dismissed
        float duration = System.currentTimeMillis() - bannerDismissFromTime;
        if (duration < bannerDismissTime) {
            Log.i(TAG, "dismiss block" + duration);
            return;
        }
        isShow = true;
        // The SDK banner object is created and given onCreate once, then reused for every later
        // load.
        if (mAdBanner == null){
            mAdBanner = new MMAdBanner(mActivity, SdkAdid.BANNER_POS_ID);
            mAdBanner.onCreate();
        }
        Log.i(TAG,"loadAd");
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = 600;
        config.viewHeight = 90;
        // A fresh config on each load points the SDK at the bottom container and the activity.
        config.setBannerContainer(mContainer);
        config.setBannerActivity(mActivity);
        mAdBanner.load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> adList) {
                Log.i(TAG,"onBannerAdLoaded");
                if (adList == null || adList.size() <= 0){
                    Log.i(TAG, "banner list is empty");
                    return;
                }
                // Only the first ad of the list is kept. It replaces any earlier one, which is
                // destroyed first.
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                }
                mBannerAd = adList.get(0);
                if (isShow){
                    // showAd touches views, so it is posted to the main-looper handler instead of
                    // running in the SDK callback.
                    JSBHelper.m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    });
                }else {
                    Log.i(TAG, "banner is close");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.i(TAG, "banner load error : " + error.errorCode + " " + error.errorMessage);
            }
        });
    }

    /**
     * Needs mBannerAd to be non-null; the load callback calls it only after assigning the ad.
     */
    public void showAd(){
        Log.i(TAG,"showAd");
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow");
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Log.i(TAG,"onAdRenderFail");
                Log.i(TAG,code + " " + message);
            }

            @Override
            public void onAdDismissed() {
                // Starts the reload block that loadAd checks.
                bannerDismissFromTime = System.currentTimeMillis();
                Log.i(TAG, "onAdDismissed" + bannerDismissFromTime);
            }

            @Override
            public void onAdClicked() {
                // do nothing
            }
        });
    }

    public void hideAd(){
        MLog.d(TAG,"hideAd");
        // Clearing isShow first means an ad still loading is kept but not shown when its callback
        // fires.
        isShow = false;
        destroyBanner();
    }

    public void destroyBanner(){
        if (mBannerAd != null){
            MLog.d(TAG,"destroyBanner");
            // mBannerAd stays non-null until the posted task runs on the main thread.
            JSBHelper.m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // A second hide may post again before this runs.
                    if (mBannerAd != null) {
                        mBannerAd.destroy();
                        mBannerAd = null;
                    }
                }
            });
        }
    }
}
