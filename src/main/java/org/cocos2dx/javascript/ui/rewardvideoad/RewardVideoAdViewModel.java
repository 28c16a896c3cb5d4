/*
 * Loads a rewarded video ad through the mediation SDK, shows it as soon as it loads and reports
 * the outcome to the game script. setActivity must be called before requestAd, since the load
 * config and showAd both use that activity. The load listener either keeps the new ad in mAd and
 * calls showAd, or publishes the error to getAdError and sends "videoFail" to the game. showAd
 * attaches callbacks that send "videoSuccess" on a reward and "videoFail" on a playback error,
 * each posted through JSBHelper.m_Handler. onCleared destroys whatever ad mAd still holds.
 */
package org.cocos2dx.javascript.ui.rewardvideoad;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.catgm.mntgklll.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.cocos2dx.javascript.JSBHelper;
import org.cocos2dx.javascript.ui.SdkAdid;

public class RewardVideoAdViewModel {
    private static final String TAG = "MMApplication";

    /**
     * The ad stays here after it is shown and is destroyed only when the next load replaces it, or
     * by onCleared.
     */
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MMAdRewardVideo mAdRewardVideo;
    private Activity mActivity;
    public RewardVideoAdViewModel(Application application) {
        // The loader for the video position is created and initialized once, then reused by every
        // requestAd.
        mAdRewardVideo = new MMAdRewardVideo(application, SdkAdid.VIDEO_POS_ID);
        mAdRewardVideo.onCreate();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public MutableLiveData<MMRewardVideoAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }


    public void requestAd() {
        // Same portrait 1080 by 1920 config as the interstitial, but bound as the reward video
        // activity.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(mActivity);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    /**
     * 广告监听
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            Log.i(TAG, "onRewardVideoAdLoaded");
            if (mmRewardVideoAd != null) {
                Log.i(TAG, "onRewardVideoAdLoaded success");
                // The earlier ad is destroyed before it is replaced. mAd must be set before showAd,
                // because showAd reads the ad back from mAd.
                if (mAd.getValue() != null) {
                    mAd.getValue().destroy();
                }
                mAd.setValue(mmRewardVideoAd);
                showAd();
            } else {
                Log.i(TAG, "onRewardVideoAdLoaded fail");
                // A null ad is a load error with code -100, so the game gets "videoFail".
                onRewardVideoAdLoadError(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            Log.i(TAG, "onRewardVideoAdLoad error");

            // The error goes both to mAdError observers and to the game as "videoFail".
            mAdError.setValue(mmAdError);

            // The game call is posted to JSBHelper.m_Handler rather than made directly, so it runs
            // on that handler's thread instead of inside the SDK callback.
            JSBHelper.m_Handler.post( new Runnable() {
                public void run() {
                    Log.d(TAG, "AndroidUtil.watchRewardVideoFail()");
                    JSBHelper.CallGame("videoFail");
                }
            });
        }
    };

    public void showAd() {

        Log.i(TAG, "showAd");


        // 设置激励视频的交互监听
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            // Shown, clicked, completed, closed and skipped only log; the game hears only of a
            // reward or an error.
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                Log.i(TAG, "onVideoAdShown");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.i(TAG, String.valueOf(R.string.ad_click));
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                Log.i(TAG, "onVideoAdError");
                Log.i(TAG, error.toString());

                // A playback error sends the same "videoFail" as a load error, so the game cannot
                // tell the two apart.
                JSBHelper.m_Handler.post( new Runnable() {
                    public void run() {
                        Log.d(TAG, "AndroidUtil.watchRewardVideoFail()");
                        JSBHelper.CallGame("videoFail");
                    }
                });
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                Log.i(TAG, String.valueOf(R.string.ad_video_complete));
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.i(TAG, String.valueOf(R.string.ad_close));
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                Log.i(TAG, "onVideoAdReward");

                // "videoSuccess" is sent when the SDK grants the reward, not when the video
                // completes or closes, so a video closed with no reward sends nothing to the game.
                JSBHelper.m_Handler.post( new Runnable() {
                    public void run() {
                        Log.d(TAG, "AndroidUtil.watchRewardVideoSuccess()");
                        JSBHelper.CallGame("videoSuccess");
                    }
                });

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.i(TAG, "onVideoAdSkipped");
            }
        });
        // 展示广告
        mAd.getValue().showAd(mActivity);
    }

    public void onCleared() {
        // Only the ad now in mAd needs destroying, because earlier ads were destroyed when a new
        // load replaced them; nothing happens if no ad has loaded.
        final MMRewardVideoAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
    }

}
