/*
 * Loads a full-screen interstitial ad through the mediation SDK and shows it as soon as it
 * arrives. setActivity must be called before requestAd, because the load config and every callback
 * in showAd use that activity. requestAd starts an asynchronous load. Its listener either
 * publishes an error to getAdError, or stores the ad in mAd and mInterAd and calls showAd. showAd
 * reads the ad back from mAd, attaches logging callbacks and displays it, and destroyAd later
 * releases the ad kept in mInterAd.
 */
package org.cocos2dx.javascript.ui.interstitialad;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import com.catgm.mntgklll.mi.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.cocos2dx.javascript.ui.SdkAdid;

public class InterstitialViewModel {
    private static final String TAG = "MMApplication";

    /**
     * Holds the loaded ad only from load until it is shown; onAdShown sets it back to null.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Keeps the same ad after mAd is cleared on display, so destroyAd can still release it.
     */
    private MMFullScreenInterstitialAd mInterAd = null;
    private Activity mActivity = null;

    private MMAdFullScreenInterstitial mAdFullScreenInterstitial;
    public MutableLiveData<MMFullScreenInterstitialAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    public void setActivity(Activity a) {
        mActivity = a;
    }

    public InterstitialViewModel(Application application) {
        // The loader is created and initialized once per view model and reused by every requestAd.
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(application, SdkAdid.INTERSTITIAL_POS_ID);
        mAdFullScreenInterstitial.onCreate();
    }

    /**
     * 插全屏 requestAd
     */
    public void requestAd() {
        // Asks for a portrait 1080 by 1920 image and view with deeplink support, bound to the
        // activity given to setActivity.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mAdFullScreenInterstitial.load(adConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Divides by screen density and rounds to nearest: 1081 px at density 2.0 gives 540.5 + 0.5 =
     * 541. A density of zero or less is treated as 1, so the division never uses zero.
     */
    public static int px2dip(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / (scale <= 0 ? 1.0F : scale) + 0.5F);

    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // A load callback that delivers no ad is reported as an error with code -100 instead
            // of being shown.
            if (fullScreenInterstitialAd == null) {
                mAdError.setValue(new MMAdError(-100));
            } else {
                // mAd must be set before showAd, which reads the ad back from it.
                mAd.setValue(fullScreenInterstitialAd);
                mInterAd = fullScreenInterstitialAd;
                showAd();
            }
        }

        /**
         * 广告请求失败时回调此方法
         */
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            mAdError.setValue(error);
        }
    };


    public void showAd() {

        Log.i(TAG, "showInsertAdLoaded");


        // 设置插屏的交互监听
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // After display a later showAd needs a new load, while mInterAd still keeps this
                // ad for destroyAd.
                mAd.setValue(null);
                // These callbacks read strings through mActivity, so the activity must stay set
                // while the ad is on screen.
                MLog.i(TAG, mActivity.getString(R.string.ad_shown));
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                MLog.i(TAG, mActivity.getString(R.string.ad_click));
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                MLog.i(TAG, mActivity.getString(R.string.ad_video_complete));
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                MLog.i(TAG, mActivity.getString(R.string.ad_close));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                MLog.i(TAG, mActivity.getString(R.string.ad_skip));
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                MLog.i(TAG, mActivity.getString(R.string.ad_show_error));
            }
        });
        // 展示广告
        mAd.getValue().showAd(mActivity);
    }


    public void destroyAd() {
        // Does nothing if no ad ever loaded; only the latest ad is destroyed, since mInterAd is
        // overwritten on each load.
        if (mInterAd != null) {
            mInterAd.onDestroy();
        }
    }
}
