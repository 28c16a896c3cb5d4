// Stand-in for the ad SDK (no ad service here): init logs what it is given and reports success.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.i("MMAdSdk", "init " + appId + " " + appName + " debug=" + config.debug + " staging=" + config.staging);
        listener.onSuccess();
    }
}
