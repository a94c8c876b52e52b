/*
 * Stand-in for ironSource's IronSource (ironSource mediation SDK), which no registry here serves.
 * No ad network is reached: after init, loadInterstitial makes one interstitial ready, and showing
 * it opens, shows and closes it at once. There is no advertising-id service, so the id is empty.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener interstitialListener;
    private static String userId;
    private static boolean initialized;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey) {
        Log.i("IronSource", "init " + appKey + " for user '" + userId + "'");
        initialized = true;
        interstitialReady = false;
    }

    public static void loadInterstitial() {
        if (!initialized) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("init not called"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("no interstitial ready"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "resumed");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "paused");
    }
}
