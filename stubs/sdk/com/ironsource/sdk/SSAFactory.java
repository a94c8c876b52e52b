/*
 * Stand-in for ironSource's SSAFactory (ironSource SDK), which no registry here serves: the
 * advertiser instance writes the app start to the log.
 */
package com.ironsource.sdk;

import android.content.Context;
import android.util.Log;

public class SSAFactory {
    private static final Advertiser advertiser = new Advertiser();

    public static Advertiser getAdvertiserInstance() {
        return advertiser;
    }

    public static class Advertiser {
        public void reportAppStarted(Context context) {
            Log.i("IronSource", "app started: " + context.getPackageName());
        }
    }
}
