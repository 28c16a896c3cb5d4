// Stand-in for the ad SDK's banner (no ad service here): a plain placeholder in the config's
// banner container; tapping it closes it as a banner's close button does.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final ViewGroup container;
    private final int height;
    private TextView view;

    MMBannerAd(MMAdConfig config) {
        container = config.bannerContainer;
        height = config.viewHeight;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();

        void onAdClicked();
    }

    /**
     * Only onAdShow and, on a tap, onAdDismissed are ever called here, unlike the SDK, which can
     * also report clicks and render failures through this listener.
     */
    public void show(final AdBannerActionListener listener) {
        view = new TextView(container.getContext());
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setOnClickListener(v -> {
            container.removeView(view);
            listener.onAdDismissed();
        });
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        Log.i("MMAdSdk", "banner shown");
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(view);
        Log.i("MMAdSdk", "banner destroyed");
    }
}
