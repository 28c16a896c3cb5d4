/*
 * Hosts the game and drives the ad and game-center SDKs. onCreate publishes the activity as the
 * static Instance used by JSBHelper and BannerViewModel, adds a bottom banner container, then
 * starts ad SDK init. Each ad kind has a view model created on its first show request and reused
 * afterwards; onDestroy releases whichever exist. Agreeing to the user agreement requests
 * permissions, reports consent and starts a login that calls itself again until an accepted code
 * arrives, while declining kills the process.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.javascript.ui.SdkAdid;
import org.cocos2dx.javascript.ui.banner.BannerViewModel;
import org.cocos2dx.javascript.ui.interstitialad.InterstitialViewModel;
import org.cocos2dx.javascript.ui.rewardvideoad.RewardVideoAdViewModel;

public class MainAppActivity extends AppActivity {

    /**
     * Null until the first onCreate; JSBHelper and BannerViewModel reach the activity only through
     * this field.
     */
    public static MainAppActivity Instance;

    /**
     * Created in initMiMoAdSDK; BannerViewModel reads it in its constructor as the banner's parent
     * view.
     */
    public FrameLayout bannerContainer;
    private BannerViewModel bannerAdModel;
    private RewardVideoAdViewModel videoAdModel;
    private InterstitialViewModel interstitialAdModel;

    /**
     * Wall-clock ms of the last accepted interstitial request; starting at 0 lets the first
     * request pass the 30 s gap check.
     */
    private double interAdShowTime = 0;

    //------------------------ ADSDK COMPONENTS -------------------------------------
    //------------ AppActivity -----------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK init below, so view models built later find the activity through
        // Instance.
        Instance = this;

        //--- init-ad-sdk ---
        initMiMoAdSDK(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A model stays null if its kind of ad was never requested.
        if (bannerAdModel != null) {
            bannerAdModel.destroyBanner();
        }
        if (videoAdModel != null) {
            videoAdModel.onCleared();
        }
        if (interstitialAdModel != null) {
            interstitialAdModel.destroyAd();
        }
    }

    //------------------------------- Mimo Ad sdk init -------------------------------------------
    private void initMiMoAdSDK(final Context context) {
        Log.i("MMApplication","initMiMoAdSDK");
        //--- init-ad-sdk ---
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer = new FrameLayout(this);
        params.gravity = Gravity.BOTTOM;
        this.addContentView(bannerContainer, params);
        // Debug and staging both follow SdkAdid.DebugAd. The listener only logs, so show requests
        // are not held back until init succeeds.
        MiMoNewSdk.init(context, SdkAdid.APP_ID, SdkAdid.APP_Name,
                new MIMOAdSdkConfig.Builder()
                        .setDebug(SdkAdid.DebugAd)
                        .setStaging(SdkAdid.DebugAd)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("MMApplication", "mediation config init success");
                        onMiMoAdSDKInited();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("MMApplication", "mediation config init failed");
                    }
                });
    }

    private void onMiMoAdSDKInited(){
        Log.i("MMApplication","onMiMoAdSDKInited");
    }

    //-------------------------------- Ad Body -----------------------------------------

    /**
     * 展示底部Banner广告
     * 已创建时重新拉取数据
     */
    public void showBannerAd(){
        Log.i("MMApplication","showBannerAd");
        // Both branches call loadAd, so a repeated show request reloads the existing banner model.
        if (bannerAdModel == null){
            bannerAdModel = new BannerViewModel(this);
            bannerAdModel.loadAd();
        }else {
            bannerAdModel.loadAd();
        }
    }

    /**
     * 关闭Banner广告
     */
    public void hideBannerAd(){
        Log.i("MMApplication","hideBannerAd");
        if (bannerAdModel != null){
            bannerAdModel.hideAd();
        }
    }

    public void showVideoAd(){
        Log.i("MMApplication","showVideoAd");
        if (videoAdModel == null){
            // The model is built from the Application; setActivity must come before requestAd so
            // the ad has an activity to show in.
            videoAdModel = new RewardVideoAdViewModel(getApplication());
            videoAdModel.setActivity(this);
            videoAdModel.requestAd();
        }else {
            videoAdModel.requestAd();
        }
    }

    /**
     * 展示插页广告
     */
    public void showInterstitialAd(){
        Log.i("MMApplication","showInterstitialAd");
        Log.i("MetaAdApi","showInterstitialAd");
        double nowTime = System.currentTimeMillis();
        Log.i("MetaAdApi", "time : " + nowTime + " showTime : " + interAdShowTime);
        // Example: the first call gives a gap equal to the whole current time and passes; a call
        // 10000 ms after an accepted one gives 10000 < 30000 and returns. Rejected calls leave the
        // timestamp alone, so the window counts from the last accepted request.
        double timeGap = nowTime - interAdShowTime;
        if (timeGap < 30000) {
            Log.i("MetaAdApi", "showInterstitialAd wait time " + timeGap);
            return;
        }
        // Recorded before the request, so a load that later fails still starts the 30 s window.
        interAdShowTime = System.currentTimeMillis();

        if (interstitialAdModel == null){
            interstitialAdModel = new InterstitialViewModel(getApplication());
            interstitialAdModel.setActivity(this);
            interstitialAdModel.requestAd();
        }else {
            interstitialAdModel.requestAd();
        }
    }

    /**
     *  接受用户协议
     */
    public void alertUserAgreement(boolean isAgree) {

        // Consent order is requestPermission, then onUserAgreed, then miLogin; the last two still
        // run when the permission request throws.
        if (isAgree) {
            JSBHelper.logToScreen("MainAppActivity.alertUserAgreement");
            Log.i("MMApplication","agreedUserAgreement");
            JSBHelper.logToScreen("MainAppActivity.alertUserAgreement.requestPermission");
            try{
                MiCommplatform.getInstance().requestPermission(this);
            }catch (Exception e){
                JSBHelper.logToScreen( "MainAppActivity.alertUserAgreement.requestPermission error:");
                StackTraceElement[] stackTrace = e.getStackTrace();

                // Each stack frame goes to the game log as its own line with file, class, method
                // and line number.
                for (int i = 0; i < stackTrace.length; i++) {
                    JSBHelper.logToScreen( stackTrace[i].getFileName() + "-->\n    " + stackTrace[i].getClassName() + "-->\n    "
                            + stackTrace[i].getMethodName() + "-->\n    line:"
                            + stackTrace[i].getLineNumber());
                }
            }
            JSBHelper.logToScreen("MainAppActivity.alertUserAgreement.onUserAgreed");
            MiCommplatform.getInstance().onUserAgreed(this);
            JSBHelper.logToScreen("MainAppActivity.alertUserAgreement.miLogin");
            miLogin();
        }else {
            JSBHelper.logToScreen("MainAppActivity android.os.Process.killProcess(");
            // Declining ends the app process at once, so nothing after this runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** Login miAccount
     *
     */
    private void miLogin() {
        JSBHelper.logToScreen("MainAppActivity.miLogin");
        // The listener calls miLogin from inside its own callback, so every login attempt that
        // ends with another code starts a fresh attempt.
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Log.i("MMApplication", "finishLoginProcess: " + code);
                JSBHelper.logToScreen("MainAppActivity.miLogin.finishLoginProcess:" + code);
                // 0 and -18006 need no retry; any other result starts the login again
                switch (code) {
                    case 0:
                        break;
                    case -18006:
                        break;
                    case -102:
                        miLogin();
                        break;
                    case -12:
                        miLogin();
                        break;
                    default:
                        miLogin();
                        break;
                }
            }
        });
    }

    /** Miui退出游戏
     *
     */
    public void exitGame() {
        Log.i("MMApplication","exitGame");
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 kills the process; any other code leaves the game running.
                switch (code) {
                    case 10001: // exitGame
                        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                        break;
                    default: // default
                        break;
                }
            }
        });
    }

    /** Miui用户协议
     *
     */
    public void openUserAgreement() {
        // The page opens in whichever app handles ACTION_VIEW for this URI.
        Uri uri = Uri.parse("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        startActivity(it);
    }
}
