// Stand-in for the ad SDK's banner loader (no ad service here): it answers like an SDK with fill,
// handing one new ad to the listener on the main thread.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String posId;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> adList);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        Log.i("MMAdSdk", "banner load " + posId);
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))));
    }
}
