/*
 * Lists the ad formats a load can ask for through ADLoader.get.
 */
package com.tz.sdk.core.ad;

/**
 * The ad formats a module can load.
 */
public enum ADType {
    NATIVE,
    BANNER,
    SPLASH,
    INTERSTITIAL,
    REWARD_VIDEO
}
