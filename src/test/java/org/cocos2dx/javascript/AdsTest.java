/*
 * Exercises the three ad kinds through JSBHelper on a launched MainAppActivity and reads the
 * results from the screen and the logs: banner views in activity.bannerContainer, scripts sent to
 * the game, interstitial "shown" log entries and the destroy logs. Two tests build the view models
 * by hand inside Mockito's mockConstruction, so the loader each model creates is a mock whose load
 * does nothing, and they feed load results through the captured listener. Each test runs after
 * LaunchedGame.launch and then pastTheFirstThirtySeconds, and advance plays out waits on
 * Robolectric's main-looper clock.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.catgm.mntgklll.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.cocos2dx.javascript.ui.interstitialad.InterstitialViewModel;
import org.cocos2dx.javascript.ui.rewardvideoad.RewardVideoAdViewModel;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The project's classes follow Robolectric's clock here, so the 30 s waits can be played out. */
@Config(instrumentedPackages = "org.cocos2dx.javascript")
public class AdsTest extends LaunchedGame {

    @Before
    public void pastTheFirstThirtySeconds() {
        advance(31);
    }

    /**
     * idleFor moves the main looper's clock forward by the given span and runs each task that
     * falls due on the way, unlike idle(), which runs only what is due now.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerShowsInTheBottomContainerAndHideDestroysIt() {
        // The banner answer is posted to the main looper, so it reaches the container only once
        // idle() runs it.
        JSBHelper.showBannerAd("bottom");
        idle();
        assertEquals(1, activity.bannerContainer.getChildCount());
        // The second hide, with no banner left, checks that hiding twice does no harm.
        JSBHelper.hideBannerAd();
        JSBHelper.hideBannerAd();
        idle();
        assertEquals(0, activity.bannerContainer.getChildCount());

        // Here the hide comes before the queued load answer runs, so the check is that an ad
        // arriving after the hide is not added.
        JSBHelper.showBannerAd("bottom");
        JSBHelper.hideBannerAd();
        idle();
        assertEquals("a load finishing after the hide", 0, activity.bannerContainer.getChildCount());
    }

    @Test
    public void dismissedBannerBlocksLoadsForThirtySeconds() {
        JSBHelper.showBannerAd("bottom");
        idle();
        // Tapping the banner view removes it and reports onAdDismissed, which starts the block;
        // idle() does not move the clock, so the dismissal happens at the same instant as the
        // show.
        activity.bannerContainer.getChildAt(0).performClick();
        assertEquals(0, activity.bannerContainer.getChildCount());
        // Worked timeline: dismissed at t, a show at t+29 adds nothing, and the show at t+30 adds
        // the banner again, so the block ends exactly 30 s after the dismissal.
        advance(29);
        JSBHelper.showBannerAd("bottom");
        idle();
        assertEquals(0, activity.bannerContainer.getChildCount());
        advance(1);
        JSBHelper.showBannerAd("bottom");
        idle();
        assertEquals(1, activity.bannerContainer.getChildCount());
    }

    @Test
    public void rewardedVideoSendsVideoSuccess() {
        JSBHelper.showRewardedVideo();
        idle();
        // A one-element list also proves that nothing else reached the bridge since launch, only
        // one videoSuccess with an empty argument.
        assertEquals(asList("window['videoSuccess']('')"), scripts());
    }

    @Test
    public void videoErrorsAndANullAdSendVideoFail() {
        // Inside this block every MMAdRewardVideo built, including the one the model creates in
        // requestAd, is a Mockito mock whose load does nothing, so the captured listener is how
        // the test delivers load answers.
        try (MockedConstruction<MMAdRewardVideo> loaders = mockConstruction(MMAdRewardVideo.class)) {
            RewardVideoAdViewModel model = new RewardVideoAdViewModel(activity.getApplication());
            model.setActivity(activity);
            model.requestAd();
            ArgumentCaptor<MMAdRewardVideo.RewardVideoAdListener> loaded =
                    ArgumentCaptor.forClass(MMAdRewardVideo.RewardVideoAdListener.class);
            verify(loaders.constructed().get(0)).load(any(), loaded.capture());

            // A loaded callback with no ad must be published as an error with code -100; the value
            // is read after idle() runs the main-looper work.
            loaded.getValue().onRewardVideoAdLoaded(null);
            idle();
            assertEquals(-100, model.getAdError().getValue().errorCode);

            // The load error and then a playback error on a loaded ad must each send one more
            // videoFail; together with the null ad above, that makes three identical scripts.
            loaded.getValue().onRewardVideoAdLoadError(new MMAdError(3));
            MMRewardVideoAd ad = mock(MMRewardVideoAd.class);
            loaded.getValue().onRewardVideoAdLoaded(ad);
            ArgumentCaptor<MMRewardVideoAd.RewardVideoAdInteractionListener> play =
                    ArgumentCaptor.forClass(MMRewardVideoAd.RewardVideoAdInteractionListener.class);
            // The model must register its interaction listener on the loaded ad; capturing it lets
            // the test raise onAdError as it would arrive during playback.
            verify(ad).setInteractionListener(play.capture());
            play.getValue().onAdError(ad, new MMAdError(4));
            idle();
            assertEquals(asList("window['videoFail']('')", "window['videoFail']('')", "window['videoFail']('')"), scripts());
        }
    }

    @Test
    public void interstitialWithinThirtySecondsOfTheLastAcceptedOneIsDropped() {
        // At t the first interstitial shows, at t+29 the request is dropped, and at t+30 a second
        // one shows, so the 30 s run from the last accepted request.
        JSBHelper.showInterstitial();
        idle();
        assertEquals(1, shownInterstitials());
        advance(29);
        JSBHelper.showInterstitial();
        idle();
        assertEquals(1, shownInterstitials());
        advance(1);
        JSBHelper.showInterstitial();
        idle();
        assertEquals(2, shownInterstitials());
    }

    /**
     * Counts entries under the MMApplication tag whose text equals the ad_shown string resource,
     * so the match follows whatever that resource holds.
     */
    private int shownInterstitials() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MMApplication")) {
            if (item.msg.equals(activity.getString(R.string.ad_shown))) shown++;
        }
        return shown;
    }

    @Test
    public void interstitialNullAdAndLoadErrorArePublished() {
        try (MockedConstruction<MMAdFullScreenInterstitial> loaders = mockConstruction(MMAdFullScreenInterstitial.class)) {
            InterstitialViewModel model = new InterstitialViewModel(activity.getApplication());
            model.setActivity(activity);
            model.requestAd();
            ArgumentCaptor<MMAdFullScreenInterstitial.FullScreenInterstitialAdListener> loaded =
                    ArgumentCaptor.forClass(MMAdFullScreenInterstitial.FullScreenInterstitialAdListener.class);
            verify(loaders.constructed().get(0)).load(any(), loaded.capture());

            // Unlike the reward video test, no idle() comes before these reads: a null ad must
            // give code -100, and a load error must be published as the very same MMAdError
            // object, as assertSame checks.
            loaded.getValue().onFullScreenInterstitialAdLoaded(null);
            assertEquals(-100, model.getAdError().getValue().errorCode);
            MMAdError error = new MMAdError(2);
            loaded.getValue().onFullScreenInterstitialAdLoadError(error);
            assertSame(error, model.getAdError().getValue());
        }
    }

    @Test
    public void closingTheGameDestroysEachAdThatWasMade() {
        JSBHelper.showBannerAd("bottom");
        JSBHelper.showRewardedVideo();
        JSBHelper.showInterstitial();
        idle();
        // Drives the rest of the lifecycle; afterwards the banner must be gone from its container,
        // and both the reward video's destroy and the interstitial's onDestroy must have run, as
        // their log lines show.
        controller.pause().stop().destroy();
        idle();
        assertEquals(0, activity.bannerContainer.getChildCount());
        assertTrue(logged("MMAdSdk", "reward video destroyed"));
        assertTrue(logged("MMAdSdk", "interstitial destroyed"));
    }

    @Test
    public void px2dipDividesByDensityAndCountsZeroAsOne() {
        // RETURNS_DEEP_STUBS lets the whole getResources().getDisplayMetrics() chain be stubbed in
        // one line; the same DisplayMetrics object is returned each time, so changing its density
        // later changes what px2dip sees.
        Context context = mock(Context.class, RETURNS_DEEP_STUBS);
        DisplayMetrics metrics = new DisplayMetrics();
        when(context.getResources().getDisplayMetrics()).thenReturn(metrics);
        // Worked numbers: 1080 px at density 3 gives 1080 / 3 = 360; with density 0 the divisor is
        // taken as 1, so 1080 comes back unchanged.
        metrics.density = 3.0f;
        assertEquals(360, InterstitialViewModel.px2dip(context, 1080));
        metrics.density = 0;
        assertEquals(1080, InterstitialViewModel.px2dip(context, 1080));
    }
}
