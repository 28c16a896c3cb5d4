/*
 * Bridges the game's JavaScript side and the Android activity. Static methods forward ad,
 * agreement and link requests to MainAppActivity.Instance, and CallGame sends text back by
 * evaluating a JS call on the GL thread. logToScreen routes through CallGame, so each Java-side
 * message it gets appears inside the game. Every call relies on MainAppActivity.Instance having
 * been set in that activity's onCreate.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSBHelper {
    /**
     * Bound to the main looper; BannerViewModel posts banner show and destroy work through it so
     * view changes run on the UI thread.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity = null;

    /**
     * 打开底部Banner广告
     * 已创建时重新拉取数据
     */
    public static void showBannerAd(final String holderId) {
        // holderId is not passed on; the banner slot comes from SdkAdid.BANNER_POS_ID inside
        // BannerViewModel.
        MainAppActivity.Instance.showBannerAd();
    }

    /**
     * 关闭Banner广告
     */
    public static void hideBannerAd() {
        MainAppActivity.Instance.hideBannerAd();
    }


    public static void showRewardedVideo() {
        MainAppActivity.Instance.showVideoAd();
    }

    /**
     * 展示插页广告
     */
    public static void showInterstitial() {
        MainAppActivity.Instance.showInterstitialAd();
    }

    /**
     * 确认或拒绝协议
     * @param agreed 用户同意协议
     */
    public static void alertUserAgreement(final boolean agreed) {
        logToScreen("JSBHelper.alertUserAgreement");
        // An exception from the activity call is caught and its message sent to the game log
        // instead of leaving this bridge call.
        try{
            MainAppActivity.Instance.alertUserAgreement(agreed);
        }catch (Exception e){
            logToScreen("alertUserAgreement error:");
            logToScreen(e.getMessage());
        }
    }

    /**
     * 打开用户协议连接URL
     */
    public static void openUserAgreement() {
        MainAppActivity.Instance.openUserAgreement();
    }

    /**
     * 视图显示打印字符串
     */
    public static void logToScreen(String value) {
        CallGame("appendLogText", value);
    }

    /**
     * 调用JS函数
     */
    public static void CallGame(String functionName) {
        // With the empty value the JS function still receives one argument, the empty string.
        CallGame(functionName, "");
    }

    /**
     * 调用JS函数
     * @param value 传值
     */
    public static void CallGame(final String functionName, final String value) {
        // escape the value so it stays inside the single-quoted JS string literal
        final String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // evalString has to run on the GL thread, so the call is queued there and runs after
        // CallGame returns.
        MainAppActivity.Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("JSB", "window['"+functionName+"']('"+safeValue+"')");
                // For example, functionName "appendLogText" and value "it's" give
                // window['appendLogText']('it\'s'); a null value concatenates as null, so JS
                // receives the text "null".
                Cocos2dxJavascriptJavaBridge.evalString("window['"+functionName+"']('"+safeValue+"')");
            }
        });
    }
}
