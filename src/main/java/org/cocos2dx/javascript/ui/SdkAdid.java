/*
 * Constants for ad setup: the app identity passed to MiMoNewSdk.init, the flag driving both debug
 * and staging mode, and each ad view model's position ID.
 */
package org.cocos2dx.javascript.ui;

public class SdkAdid {

    static public final String APP_ID = "YOUR_MIMO_APP_ID";
    static public final String APP_Name = "迷你特工队恐龙力量";
     static public final boolean DebugAd = false;


    static public final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    static public final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    static public final String VIDEO_POS_ID  = "YOUR_VIDEO_POS_ID";


}
