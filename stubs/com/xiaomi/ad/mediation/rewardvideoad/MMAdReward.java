// Stand-in for the ad SDK (no ad service here): the reward handed to onAdReward.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
